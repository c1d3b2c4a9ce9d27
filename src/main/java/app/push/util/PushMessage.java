/*
 * Holds one push message and converts it to and from a Thrift-style protocol in which every field
 * is tagged with an id, and also gives it value equality, an ordering and a readable dump. write
 * validates the message, writes each present field in ascending id order, then ends with a stop
 * marker. read consumes fields until that marker, skips unknown ids and wrong type codes, then
 * validates. For reference fields, present means non-null; the four primitive fields use bits in a
 * shared BitSet, which read sets and other callers must set through the setXIsSet methods.
 * fieldsEqual, compareFields and toString use the same presence checks, so an unset primitive is
 * ignored whatever value it holds.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

public class PushMessage
  implements PushStruct, Serializable, Cloneable
{
  /**
   * Struct descriptor that write passes to writeStructBegin; read never looks at it.
   */
  private static final StructDescriptor STRUCT_DESC = new StructDescriptor("PushMessage");
  /**
   * Each descriptor pairs a type code with a field id. The type code must match the code that read
   * expects for that id: id 1 uses 12 here, and read treats 12 as a nested struct read through
   * Target.read.
   */
  private static final ThriftField TO_FIELD_DESC = new ThriftField("", (byte)12, (short)1);
  private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte)11, (short)2);
  private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte)11, (short)3);
  private static final ThriftField PAYLOAD_FIELD_DESC = new ThriftField("", (byte)11, (short)4);
  /**
   * Type code 10 marks the 64-bit fields (createAt, ttl, miid); both write and read handle them
   * with the I64 calls.
   */
  private static final ThriftField CREATE_AT_FIELD_DESC = new ThriftField("", (byte)10, (short)5);
  private static final ThriftField TTL_FIELD_DESC = new ThriftField("", (byte)10, (short)6);
  private static final ThriftField COLLAPSE_KEY_FIELD_DESC = new ThriftField("", (byte)11, (short)7);
  private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte)11, (short)8);
  private static final ThriftField REG_ID_FIELD_DESC = new ThriftField("", (byte)11, (short)9);
  private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte)11, (short)10);
  private static final ThriftField TOPIC_FIELD_DESC = new ThriftField("", (byte)11, (short)11);
  private static final ThriftField META_INFO_FIELD_DESC = new ThriftField("", (byte)12, (short)12);
  private static final ThriftField ALIAS_NAME_FIELD_DESC = new ThriftField("", (byte)11, (short)13);
  /**
   * Type code 2 is the only boolean field; read accepts field 14 only with this code and reads it
   * with readBool.
   */
  private static final ThriftField IS_ONLINE_FIELD_DESC = new ThriftField("", (byte)2, (short)14);
  private static final ThriftField USER_ACCOUNT_FIELD_DESC = new ThriftField("", (byte)11, (short)15);
  private static final ThriftField MIID_FIELD_DESC = new ThriftField("", (byte)10, (short)16);
  /**
   * Ids jump from 16 to 20. read's switch has no case for 17–19, so fields with those ids go to
   * the default branch and are skipped.
   */
  private static final ThriftField IMEI_MD5_FIELD_DESC = new ThriftField("", (byte)11, (short)20);
  private static final ThriftField DEVICE_ID_FIELD_DESC = new ThriftField("", (byte)11, (short)21);
  // bits: 0 createAt, 1 ttl, 2 isOnline, 3 miid
  private BitSet __isset_bit_vector = new BitSet(4);
  /**
   * Nested struct, serialized through its own write and read. It counts as present whenever it is
   * non-null.
   */
  public Target to;
  /**
   * id, appId and payload are the three fields that validate requires; the other reference fields
   * are optional.
   */
  public String id;
  public String appId;
  public String payload;
  /**
   * write, fieldsEqual, compareFields and toString ignore the raw value until bit 0 is set.
   * Assigning this field alone does not set the bit, so 0 can be a real, present timestamp only if
   * the bit is set.
   */
  public long createAt;
  public long ttl;
  public String collapseKey;
  public String packageName;
  public String regId;
  public String category;
  public String topic;
  public MetaInfo metaInfo;
  public String aliasName;
  /**
   * The default false is never written on its own: with bit 2 unset, no field 14 is sent, which
   * differs from sending an explicit false.
   */
  public boolean isOnline = false;

  public String userAccount;
  /**
   * Same presence rule as createAt, using bit 3; field id 16 on the wire.
   */
  public long miid;
  public String imeiMd5;
  public String deviceId;

  @Override
  public void write(Protocol oprot)
    throws ThriftException
  {
    // Validating first means a missing required string throws before anything reaches the
    // protocol, so a half-written struct never appears.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // isToSet is the same non-null test, so the optional reference fields are written exactly when
    // they are non-null.
    if ((this.to != null) && (isToSet())) {
      oprot.writeFieldBegin(TO_FIELD_DESC);
      this.to.write(oprot);
      oprot.writeFieldEnd();
    }
    // id, appId and payload are guarded only by a null check; validate has already ensured they
    // are non-null, so these three are always written.
    if (this.id != null) {
      oprot.writeFieldBegin(ID_FIELD_DESC);
      oprot.writeString(this.id);
      oprot.writeFieldEnd();
    }
    if (this.appId != null) {
      oprot.writeFieldBegin(APP_ID_FIELD_DESC);
      oprot.writeString(this.appId);
      oprot.writeFieldEnd();
    }
    if (this.payload != null) {
      oprot.writeFieldBegin(PAYLOAD_FIELD_DESC);
      oprot.writeString(this.payload);
      oprot.writeFieldEnd();
    }
    // Primitive fields are written only when their presence bit is set. For example, msg.ttl =
    // 3600 without setTtlIsSet(true) writes no field 6.
    if (isCreateAtSet()) {
      oprot.writeFieldBegin(CREATE_AT_FIELD_DESC);
      oprot.writeI64(this.createAt);
      oprot.writeFieldEnd();
    }
    if (isTtlSet()) {
      oprot.writeFieldBegin(TTL_FIELD_DESC);
      oprot.writeI64(this.ttl);
      oprot.writeFieldEnd();
    }

    if ((this.collapseKey != null) && (isCollapseKeySet())) {
      oprot.writeFieldBegin(COLLAPSE_KEY_FIELD_DESC);
      oprot.writeString(this.collapseKey);
      oprot.writeFieldEnd();
    }

    if ((this.packageName != null) && (isPackageNameSet())) {
      oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
      oprot.writeString(this.packageName);
      oprot.writeFieldEnd();
    }

    if ((this.regId != null) && (isRegIdSet())) {
      oprot.writeFieldBegin(REG_ID_FIELD_DESC);
      oprot.writeString(this.regId);
      oprot.writeFieldEnd();
    }

    if ((this.category != null) && (isCategorySet())) {
      oprot.writeFieldBegin(CATEGORY_FIELD_DESC);
      oprot.writeString(this.category);
      oprot.writeFieldEnd();
    }

    if ((this.topic != null) && (isTopicSet())) {
      oprot.writeFieldBegin(TOPIC_FIELD_DESC);
      oprot.writeString(this.topic);
      oprot.writeFieldEnd();
    }

    if ((this.metaInfo != null) && (isMetaInfoSet())) {
      oprot.writeFieldBegin(META_INFO_FIELD_DESC);
      this.metaInfo.write(oprot);
      oprot.writeFieldEnd();
    }

    if ((this.aliasName != null) && (isAliasNameSet())) {
      oprot.writeFieldBegin(ALIAS_NAME_FIELD_DESC);
      oprot.writeString(this.aliasName);
      oprot.writeFieldEnd();
    }

    if (isOnlineSet()) {
      oprot.writeFieldBegin(IS_ONLINE_FIELD_DESC);
      oprot.writeBool(this.isOnline);
      oprot.writeFieldEnd();
    }

    if((this.userAccount != null) && (isUserAccountSet())){
      oprot.writeFieldBegin(USER_ACCOUNT_FIELD_DESC);
      oprot.writeString(this.userAccount);
      oprot.writeFieldEnd();
    }

    if (isMiidSet()) {
      oprot.writeFieldBegin(MIID_FIELD_DESC);
      oprot.writeI64(this.miid);
      oprot.writeFieldEnd();
    }

    if ((this.imeiMd5 != null) && (isImeiMd5Set())) {
      oprot.writeFieldBegin(IMEI_MD5_FIELD_DESC);
      oprot.writeString(this.imeiMd5);
      oprot.writeFieldEnd();
    }

    if ((this.deviceId != null) && (isDeviceIdSet())) {
      oprot.writeFieldBegin(DEVICE_ID_FIELD_DESC);
      oprot.writeString(this.deviceId);
      oprot.writeFieldEnd();
    }

    // The stop marker has type 0; read's loop exits when it sees it, so it must come after the
    // last field and before writeStructEnd.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(Protocol iprot)
    throws ThriftException
  {
    // Fields are not reset before reading. If this instance is reused, fields and presence bits
    // that are absent from the new input keep their earlier values.
    iprot.readStructBegin();
    while (true) {
      ThriftField schemeField = iprot.readFieldBegin();
      // Type 0 is the stop marker written by writeFieldStop and ends the field loop.
      if (schemeField.type == 0) {
        break;
      }
      // Each case accepts its id only with the expected type code. Anything else is passed to
      // ProtocolUtil.skip so the reader stays aligned with the next field instead of misreading
      // its bytes.
      switch (schemeField.fieldId) {
      case 1:
        if (schemeField.type == 12) {
          // A new Target is built for each occurrence, so if field 1 appears twice, the last one
          // wins.
          this.to = new Target();
          this.to.read(iprot);
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 2:
        if (schemeField.type == 11) {
          this.id = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 3:
        if (schemeField.type == 11) {
          this.appId = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 4:
        if (schemeField.type == 11) {
          this.payload = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 5:
        if (schemeField.type == 10) {
          this.createAt = iprot.readI64();
          // Reading a primitive also sets its presence bit; without this, write and fieldsEqual
          // would treat the value just read as absent.
          setCreateAtIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 6:
        if (schemeField.type == 10) {
          this.ttl = iprot.readI64();
          setTtlIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 7:
        if (schemeField.type == 11) {
          this.collapseKey = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 8:
        if (schemeField.type == 11) {
          this.packageName = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 9:
        if (schemeField.type == 11) {
          this.regId = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 10:
        if (schemeField.type == 11) {
          this.category = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 11:
        if (schemeField.type == 11) {
          this.topic = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 12:
        if (schemeField.type == 12) {
          this.metaInfo = new MetaInfo();
          this.metaInfo.read(iprot);
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 13:
        if (schemeField.type == 11) {
          this.aliasName = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 14:
        if (schemeField.type == 2) {
          this.isOnline = iprot.readBool();
          setIsOnlineIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 15:
        if (schemeField.type == 11) {
          this.userAccount = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 16:
        if (schemeField.type == 10) {
          this.miid = iprot.readI64();
          setMiidIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 20:
        if (schemeField.type == 11) {
          this.imeiMd5 = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, schemeField.type);
        }break;
      case 21:
        if (schemeField.type == 11) {
          this.deviceId = iprot.readString();
        } else
          ProtocolUtil.skip(iprot, schemeField.type);
        break;
      // Unknown ids, such as 17–19 or anything above 21, are skipped whatever their type, so newer
      // senders can add fields without breaking this reader.
      default:
        ProtocolUtil.skip(iprot, schemeField.type);
      }

      // readFieldEnd runs after every field, whether it was read or skipped, keeping begin and end
      // calls paired.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Validation happens only after the whole struct is consumed. Input missing payload therefore
    // throws here, and this instance is left holding whatever fields were read.
    validate();
  }

  /**
   * Checks only id, appId and payload, in that order, so the first missing one named in the
   * message is the one reported. toString is safe to call here because it prints nulls as "null".
   */
  public void validate()
    throws MissingFieldException
  {
    if (this.id == null)
      throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
    if (this.appId == null)
      throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
    if (this.payload == null)
      throw new MissingFieldException("Required field 'payload' was not present! Struct: " + toString());
  }

  public long getCreateAt() {
    return this.createAt;
  }
  /**
   * Presence of createAt comes from bit 0, never from the value itself, so createAt == 0 can still
   * be present.
   */
  public boolean isCreateAtSet() {
    return this.__isset_bit_vector.get(0);
  }

  /**
   * Call with true after assigning createAt directly, or write, equals, compare and toString will
   * all skip it. Passing false makes the field absent again without changing the stored value.
   */
  public void setCreateAtIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }
  /**
   * For reference fields, presence is simply non-null; there is no separate bit to keep in sync.
   */
  public boolean isToSet() {
    return this.to != null;
  }

  public boolean isTtlSet() {
    return this.__isset_bit_vector.get(1);
  }

  public void setTtlIsSet(boolean value) {
    this.__isset_bit_vector.set(1, value);
  }

  public boolean isIdSet() {
    return this.id != null;
  }
  public String getId() {
    return this.id;
  }

  public String getAppId() {
    return this.appId;
  }

  public String getPayload() {
    return this.payload;
  }

  public boolean isAppIdSet() {
    return this.appId != null;
  }

  public boolean isOnlineSet() {
    return this.__isset_bit_vector.get(2);
  }

  /**
   * Controls bit 2; isOnlineSet reads the same bit, so flipping it changes whether field 14 is
   * written, compared or printed.
   */
  public void setIsOnlineIsSet(boolean value) {
    this.__isset_bit_vector.set(2, value);
  }

  public boolean isMiidSet() {
    return this.__isset_bit_vector.get(3);
  }
  public void setMiidIsSet(boolean value) {
    this.__isset_bit_vector.set(3, value);
  }

  /**
   * Returns false for null or for any object that is not a PushMessage; otherwise it defers to
   * fieldsEqual.
   */
  @Override
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }

    if ((that instanceof PushMessage)) {
      return fieldsEqual((PushMessage)that);
    }

    return false;
  }

  public boolean isPayloadSet()
  {
    return this.payload != null;
  }
  /**
   * Each field is checked the same way: if both are absent, move on; if only one is present,
   * return false; if both are present, compare the values. The first mismatch in id order ends the
   * check.
   */
  public boolean fieldsEqual(PushMessage that) {
    if (that == null) {
      return false;
    }
    boolean this_present_to = isToSet();
    boolean that_present_to = that.isToSet();
    if ((this_present_to) || (that_present_to)) {
      if ((!this_present_to) || (!that_present_to)) {
        return false;
      }
      // Nested struct equality is delegated to Target.isEqualTo rather than equals.
      if (!this.to.isEqualTo(that.to)) {
        return false;
      }
    }
    boolean this_present_id = isIdSet();
    boolean that_present_id = that.isIdSet();
    if ((this_present_id) || (that_present_id)) {
      if ((!this_present_id) || (!that_present_id)) {
        return false;
      }
      if (!this.id.equals(that.id)) {
        return false;
      }
    }
    boolean this_present_appId = isAppIdSet();
    boolean that_present_appId = that.isAppIdSet();
    if ((this_present_appId) || (that_present_appId)) {
      if ((!this_present_appId) || (!that_present_appId)) {
        return false;
      }
      if (!this.appId.equals(that.appId)) {
        return false;
      }
    }
    boolean this_present_payload = isPayloadSet();
    boolean that_present_payload = that.isPayloadSet();
    if ((this_present_payload) || (that_present_payload)) {
      if ((!this_present_payload) || (!that_present_payload)) {
        return false;
      }
      if (!this.payload.equals(that.payload)) {
        return false;
      }
    }
    // For primitives, presence comes from the bits. If a.ttl = 5 and b.ttl = 9 with both bits
    // unset, ttl counts as equal. If both hold 5 but only one bit is set, they differ.
    boolean this_present_createAt = isCreateAtSet();
    boolean that_present_createAt = that.isCreateAtSet();
    if ((this_present_createAt) || (that_present_createAt)) {
      if ((!this_present_createAt) || (!that_present_createAt)) {
        return false;
      }
      if (this.createAt != that.createAt) {
        return false;
      }
    }
    boolean this_present_ttl = isTtlSet();
    boolean that_present_ttl = that.isTtlSet();
    if ((this_present_ttl) || (that_present_ttl)) {
      if ((!this_present_ttl) || (!that_present_ttl)) {
        return false;
      }
      if (this.ttl != that.ttl) {
        return false;
      }
    }
    boolean this_present_collapseKey = isCollapseKeySet();
    boolean that_present_collapseKey = that.isCollapseKeySet();
    if ((this_present_collapseKey) || (that_present_collapseKey)) {
      if ((!this_present_collapseKey) || (!that_present_collapseKey)) {
        return false;
      }
      if (!this.collapseKey.equals(that.collapseKey)) {
        return false;
      }
    }
    boolean this_present_packageName = isPackageNameSet();
    boolean that_present_packageName = that.isPackageNameSet();
    if ((this_present_packageName) || (that_present_packageName)) {
      if ((!this_present_packageName) || (!that_present_packageName)) {
        return false;
      }
      if (!this.packageName.equals(that.packageName)) {
        return false;
      }
    }
    boolean this_present_regId = isRegIdSet();
    boolean that_present_regId = that.isRegIdSet();
    if ((this_present_regId) || (that_present_regId)) {
      if ((!this_present_regId) || (!that_present_regId)) {
        return false;
      }
      if (!this.regId.equals(that.regId)) {
        return false;
      }
    }
    boolean this_present_category = isCategorySet();
    boolean that_present_category = that.isCategorySet();
    if ((this_present_category) || (that_present_category)) {
      if ((!this_present_category) || (!that_present_category)) {
        return false;
      }
      if (!this.category.equals(that.category)) {
        return false;
      }
    }
    boolean this_present_topic = isTopicSet();
    boolean that_present_topic = that.isTopicSet();
    if ((this_present_topic) || (that_present_topic)) {
      if ((!this_present_topic) || (!that_present_topic)) {
        return false;
      }
      if (!this.topic.equals(that.topic)) {
        return false;
      }
    }
    boolean this_present_metaInfo = isMetaInfoSet();
    boolean that_present_metaInfo = that.isMetaInfoSet();
    if ((this_present_metaInfo) || (that_present_metaInfo)) {
      if ((!this_present_metaInfo) || (!that_present_metaInfo)) {
        return false;
      }
      // MetaInfo is compared through its matches method.
      if (!this.metaInfo.matches(that.metaInfo)) {
        return false;
      }
    }
    boolean this_present_aliasName = isAliasNameSet();
    boolean that_present_aliasName = that.isAliasNameSet();
    if ((this_present_aliasName) || (that_present_aliasName)) {
      if ((!this_present_aliasName) || (!that_present_aliasName)) {
        return false;
      }
      if (!this.aliasName.equals(that.aliasName)) {
        return false;
      }
    }
    boolean this_present_isOnline = isOnlineSet();
    boolean that_present_isOnline = that.isOnlineSet();
    if ((this_present_isOnline) || (that_present_isOnline)) {
      if ((!this_present_isOnline) || (!that_present_isOnline)) {
        return false;
      }
      if (this.isOnline != that.isOnline) {
        return false;
      }
    }
    boolean this_present_userAccount = isUserAccountSet();
    boolean that_present_userAccount = that.isUserAccountSet();
    if ((this_present_userAccount) || (that_present_userAccount)) {
      if ((!this_present_userAccount) || (!that_present_userAccount)) {
        return false;
      }
      if (!this.userAccount.equals(that.userAccount)) {
        return false;
      }
    }
    boolean this_present_miid = isMiidSet();
    boolean that_present_miid = that.isMiidSet();
    if ((this_present_miid) || (that_present_miid)) {
      if ((!this_present_miid) || (!that_present_miid)) {
        return false;
      }
      if (this.miid != that.miid) {
        return false;
      }
    }

    boolean this_present_imeiMd5 = isImeiMd5Set();
    boolean that_present_imeiMd5 = that.isImeiMd5Set();
    if ((this_present_imeiMd5) || (that_present_imeiMd5)) {
      if ((!this_present_imeiMd5) || (!that_present_imeiMd5)) {
        return false;
      }
      if (!this.imeiMd5.equals(that.imeiMd5)) {
        return false;
      }
    }
    boolean this_present_deviceId = isDeviceIdSet();
    boolean that_present_deviceId = that.isDeviceIdSet();
    if ((this_present_deviceId) || (that_present_deviceId)) {
      if ((!this_present_deviceId) || (!that_present_deviceId)) {
        return false;
      }
      if (!this.deviceId.equals(that.deviceId)) {
        return false;
      }
    }

    return true;
  }

  public boolean isCollapseKeySet()
  {
    return this.collapseKey != null;
  }

  public boolean isPackageNameSet() {
    return this.packageName != null;
  }

  public boolean isAliasNameSet() {
    return this.aliasName != null;
  }

  public boolean isCategorySet() {
    return this.category != null;
  }

  public boolean isRegIdSet() {
    return this.regId != null;
  }
  public boolean isTopicSet() {
    return this.topic != null;
  }
  public boolean isMetaInfoSet() {
    return this.metaInfo != null;
  }
  public boolean isUserAccountSet() {
    return this.userAccount != null;
  }
  public boolean isDeviceIdSet() {
    return this.deviceId != null;
  }
  public boolean isImeiMd5Set() {
    return this.imeiMd5 != null;
  }
  @Override
  public int compareTo(Object otherObject) {
    // The cast throws ClassCastException for any argument that is not a PushMessage.
    PushMessage other = (PushMessage)otherObject;
    return compareFields(other);
  }

  public int compareFields(PushMessage other)
  {
    // A subclass instance is ordered against this one by class name alone, before any field is
    // looked at. A null other throws NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    // Each field is compared in field-id order, presence first and then value. The first nonzero
    // result decides the order.
    int lastComparison = 0;

    // Boolean ordering puts false before true, so an unset field sorts first. For example, with to
    // unset here and set in other, the result is negative right away.
    lastComparison = Boolean.valueOf(isToSet()).compareTo(Boolean.valueOf(other.isToSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isToSet()) {
      // Values are compared only when both sides are present; the presence check above guarantees
      // that by this point.
      lastComparison = CompareUtils.compare(this.to, other.to);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isIdSet()).compareTo(Boolean.valueOf(other.isIdSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isIdSet()) {
      lastComparison = CompareUtils.compare(this.id, other.id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isAppIdSet()).compareTo(Boolean.valueOf(other.isAppIdSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isAppIdSet()) {
      lastComparison = CompareUtils.compare(this.appId, other.appId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isPayloadSet()).compareTo(Boolean.valueOf(other.isPayloadSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isPayloadSet()) {
      lastComparison = CompareUtils.compare(this.payload, other.payload);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isCreateAtSet()).compareTo(Boolean.valueOf(other.isCreateAtSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isCreateAtSet()) {
      lastComparison = CompareUtils.compare(this.createAt, other.createAt);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isTtlSet()).compareTo(Boolean.valueOf(other.isTtlSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isTtlSet()) {
      // ttl is compared by value only when both bits are set, matching the presence rule used in
      // fieldsEqual.
      lastComparison = CompareUtils.compare(this.ttl, other.ttl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isCollapseKeySet()).compareTo(Boolean.valueOf(other.isCollapseKeySet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isCollapseKeySet()) {
      lastComparison = CompareUtils.compare(this.collapseKey, other.collapseKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isPackageNameSet()).compareTo(Boolean.valueOf(other.isPackageNameSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isPackageNameSet()) {
      lastComparison = CompareUtils.compare(this.packageName, other.packageName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isRegIdSet()).compareTo(Boolean.valueOf(other.isRegIdSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isRegIdSet()) {
      lastComparison = CompareUtils.compare(this.regId, other.regId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isCategorySet()).compareTo(Boolean.valueOf(other.isCategorySet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isCategorySet()) {
      lastComparison = CompareUtils.compare(this.category, other.category);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isTopicSet()).compareTo(Boolean.valueOf(other.isTopicSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isTopicSet()) {
      lastComparison = CompareUtils.compare(this.topic, other.topic);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isMetaInfoSet()).compareTo(Boolean.valueOf(other.isMetaInfoSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isMetaInfoSet()) {
      lastComparison = CompareUtils.compare(this.metaInfo, other.metaInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isAliasNameSet()).compareTo(Boolean.valueOf(other.isAliasNameSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isAliasNameSet()) {
      lastComparison = CompareUtils.compare(this.aliasName, other.aliasName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isOnlineSet()).compareTo(Boolean.valueOf(other.isOnlineSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isOnlineSet()) {
      lastComparison = CompareUtils.compare(this.isOnline, other.isOnline);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isUserAccountSet()).compareTo(Boolean.valueOf(other.isUserAccountSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isUserAccountSet()) {
      lastComparison = CompareUtils.compare(this.userAccount, other.userAccount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isMiidSet()).compareTo(Boolean.valueOf(other.isMiidSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isMiidSet()) {
      lastComparison = CompareUtils.compare(this.miid, other.miid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(isImeiMd5Set()).compareTo(Boolean.valueOf(other.isImeiMd5Set()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isImeiMd5Set()) {
      lastComparison = CompareUtils.compare(this.imeiMd5, other.imeiMd5);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isDeviceIdSet()).compareTo(Boolean.valueOf(other.isDeviceIdSet()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isDeviceIdSet()) {
      lastComparison = CompareUtils.compare(this.deviceId, other.deviceId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    // Zero only when every field matches in both presence and value, which agrees with fieldsEqual
    // for the field types compared by value.
    return 0;
  }

  @Override
  public int hashCode()
  {
    // Returns the same constant for every instance, so any two messages that are equal always hash
    // alike.
    return 0;
  }

  @Override
  public String toString()
  {
    // Example: with to unset, id "a", appId "b", payload "c" and ttl 60 with its bit set, the
    // result is PushMessage(id:a, appId:b, payload:c, ttl:60).
    StringBuilder builder = new StringBuilder("PushMessage(");
    boolean first = true;
    if (isToSet()) {
      builder.append("to:");
      if (this.to == null)
        builder.append("null");
      else
        builder.append(this.to);
      first = false;
    }
    // first stays true when to is absent, so the separator is added only if something was already
    // printed before id.
    if (!first) {
      builder.append(", ");
    }
    // id, appId and payload are always printed, even when null, because they are the required
    // fields that validate reports.
    builder.append("id:");
    if (this.id == null)
      builder.append("null");
    else
      builder.append(this.id);
    builder.append(", ");
    builder.append("appId:");
    if (this.appId == null)
      builder.append("null");
    else
      builder.append(this.appId);
    builder.append(", ");
    builder.append("payload:");
    if (this.payload == null)
      builder.append("null");
    else {
      builder.append(this.payload);
    }
    // Each optional field brings its own leading ", ", so the output stays well formed whichever
    // subset of fields is present.
    if (isCreateAtSet()) {
      builder.append(", ");
      builder.append("createAt:");
      builder.append(this.createAt);
    }
    if (isTtlSet()) {
      builder.append(", ");
      builder.append("ttl:");
      builder.append(this.ttl);
    }

    if (isCollapseKeySet()) {
      builder.append(", ");
      builder.append("collapseKey:");
      if (this.collapseKey == null)
        builder.append("null");
      else
        builder.append(this.collapseKey);
    }
    if (isPackageNameSet()) {
      builder.append(", ");
      builder.append("packageName:");
      if (this.packageName == null)
        builder.append("null");
      else
        builder.append(this.packageName);
    }
    if (isRegIdSet()) {
      builder.append(", ");
      builder.append("regId:");
      if (this.regId == null)
        builder.append("null");
      else
        builder.append(this.regId);
    }
    if (isCategorySet()) {
      builder.append(", ");
      builder.append("category:");
      if (this.category == null)
        builder.append("null");
      else
        builder.append(this.category);
    }
    if (isTopicSet()) {
      builder.append(", ");
      builder.append("topic:");
      if (this.topic == null)
        builder.append("null");
      else {
        builder.append(this.topic);
      }
    }
    if (isMetaInfoSet()) {
      builder.append(", ");
      builder.append("metaInfo:");
      if (this.metaInfo == null)
        builder.append("null");
      else {
        builder.append(this.metaInfo);
      }
    }
    if (isAliasNameSet()) {
      builder.append(", ");
      builder.append("aliasName:");
      if (this.aliasName == null)
        builder.append("null");
      else {
        builder.append(this.aliasName);
      }
    }
    // Like the other primitives, isOnline is printed only when its bit is set, so the default
    // false never shows up in the text.
    if (isOnlineSet()) {
      builder.append(", ");
      builder.append("isOnline:");
      builder.append(this.isOnline);
    }
    if (isUserAccountSet()){
      builder.append(", ");
      builder.append("userAccount:");
      if(this.userAccount == null)
        builder.append("null");
      else{
        builder.append(this.userAccount);
      }
    }

    if (isMiidSet()) {
      builder.append(", ");
      builder.append("miid:");
      builder.append(this.miid);
    }
    if (isImeiMd5Set()) {
      builder.append(", ");
      builder.append("imeiMd5:");
      if (this.imeiMd5 == null)
        builder.append("null");
      else
        builder.append(this.imeiMd5);
    }
    if (isDeviceIdSet()) {
      builder.append(", ");
      builder.append("deviceId:");
      if (this.deviceId == null)
        builder.append("null");
      else
        builder.append(this.deviceId);
    }
    // The closing parenthesis is added unconditionally, after whatever fields were printed.
    builder.append(")");
    return builder.toString();
  }
}
