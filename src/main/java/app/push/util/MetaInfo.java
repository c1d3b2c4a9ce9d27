/*
 * Holds the metadata of one push message and converts it to and from a stream of tagged fields
 * through a Protocol. write first calls validate, so id must be non-null. It then sends each
 * present field in ascending id order and ends with a stop marker. read loops over tagged fields
 * until that marker, skipping unknown ids and mismatched type codes, and afterwards requires
 * messageTs and runs validate. A String or map field counts as present when it is non-null, while
 * the five primitive fields record presence in a BitSet through the set*Set methods, and matches,
 * compareFields, toString and the copy constructor all follow those presence rules.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A message struct
 */
public class MetaInfo implements PushStruct, Serializable, Cloneable {

  /**
   * Passed to writeStructBegin at the start of every write; read never consults it.
   */
  private static final StructDescriptor STRUCT_DESC = new StructDescriptor("PushMetaInfo");
  /**
   * Each descriptor pairs a type code with a field id from 1 to 13. The switch in read matches
   * these same ids and checks the same codes (for example id 1 with code 11 before readString), so
   * a change here must be mirrored there, or the field is skipped when read back.
   */
  private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 1);
  /**
   * The only field with code 10; write sends it with writeI64 and read takes it with readI64.
   */
  private static final ThriftField MESSAGE_TS_FIELD_DESC = new ThriftField("", (byte) 10, (short) 2);
  private static final ThriftField TOPIC_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
  private static final ThriftField TITLE_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
  private static final ThriftField DESCRIPTION_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
  /**
   * The code-8 fields (notifyType, passThrough, notifyId) go through writeI32 and readI32.
   */
  private static final ThriftField NOTIFY_TYPE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 6);
  private static final ThriftField URL_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
  private static final ThriftField PASS_THROUGH_FIELD_DESC = new ThriftField("", (byte) 8, (short) 8);
  private static final ThriftField NOTIFY_ID_FIELD_DESC = new ThriftField("", (byte) 8, (short) 9);
  /**
   * The three code-13 fields are String-to-String maps, and the MapHeader written for each repeats
   * code 11 as both key and value type.
   */
  private static final ThriftField EXTRA_FIELD_DESC = new ThriftField("", (byte) 13, (short) 10);
  private static final ThriftField INTERNAL_FIELD_DESC = new ThriftField("", (byte) 13, (short) 11);
  /**
   * The only code-2 field, paired with writeBool and readBool.
   */
  private static final ThriftField IGNORE_REG_INFO_FIELD_DESC =
    new ThriftField("", (byte) 2, (short) 12);
  private static final ThriftField APS_PROPER_FIELDS_FIELD_DESC =
    new ThriftField("", (byte) 13, (short) 13);

  /**
   * Bit 0 is messageTs, 1 notifyType, 2 passThrough, 3 notifyId and 4 ignoreRegInfo. Assigning the
   * public field alone leaves its bit clear, so write, matches and toString treat notifyType,
   * passThrough, notifyId and ignoreRegInfo as absent until the matching set*Set(true) call is
   * made. The 5 is only an initial size hint.
   */
  private BitSet setFieldsBits = new BitSet(5);
  /**
   * Required: validate throws MissingFieldException while it is null, and both write and read call
   * validate.
   */
  public String id;
  /**
   * write sends this even when bit 0 is clear, while read throws unless the stream carried it.
   */
  public long messageTs;
  public String topic;
  public String title;
  public String description;
  public int notifyType;
  public String url;
  public int passThrough;
  public int notifyId;
  public Map<String, String> extra;
  public Map<String, String> internal;
  /**
   * Defaults to false, but write sends it and toString shows it only when bit 4 is set, so a false
   * left at its default is absent from the output.
   */
  public boolean ignoreRegInfo = false;
  public Map<String, String> apsProperFields;

  /**
   * Returns the live map rather than a copy, so changes made through it show up in later write,
   * matches and toString calls.
   */
  public Map<String, String> getExtra() {
    return extra;
  }

  public int getNotifyType() {
    return notifyType;
  }


  /**
   * Leaves every reference field null and every presence bit clear, so validate, and therefore
   * write, throws until id is assigned.
   */
  public MetaInfo() {

  }

  public MetaInfo(MetaInfo that) {
    // The clear-then-or sequence makes this object's five bits equal to the source's, so every
    // isXSet call on the copy answers as it does on the original.
    setFieldsBits.clear();
    this.setFieldsBits.or(that.setFieldsBits);
    if (that.hasId()) {
      this.id = that.id;
    }
    // Primitive values are copied whether or not their bits are set; the bits copied above decide
    // whether they count as present.
    this.messageTs = that.messageTs;
    if (that.hasTopic()) {
      this.topic = that.topic;
    }
    if (that.hasTitle()) {
      this.title = that.title;
    }
    if (that.hasDescription()) {
      this.description = that.description;
    }
    this.notifyType = that.notifyType;
    if (that.hasUrl()) {
      this.url = that.url;
    }
    this.passThrough = that.passThrough;
    this.notifyId = that.notifyId;
    // Each map is rebuilt into a fresh HashMap, so a put on the copy leaves the source's map
    // untouched. Keys and values are the same String references. A source map {a=1, b=2} yields a
    // new map holding those two entries, and a null source map leaves the copy's field null.
    if (that.hasExtra()) {
      Map<java.lang.String, java.lang.String> __this__extra =
        new HashMap<java.lang.String, java.lang.String>();
      for (Map.Entry<String, String> that_element : that.extra.entrySet()) {
        String that_element_key = that_element.getKey();
        String that_element_value = that_element.getValue();

        String __this__extra_copy_key = that_element_key;

        String __this__extra_copy_value = that_element_value;

        __this__extra.put(__this__extra_copy_key, __this__extra_copy_value);
      }
      this.extra = __this__extra;
    }
    // Same rebuild as for extra, applied to internal.
    if (that.hasInternal()) {
      Map<java.lang.String, java.lang.String> __this__internal =
        new HashMap<java.lang.String, java.lang.String>();
      for (Map.Entry<String, String> that_element : that.internal.entrySet()) {
        String that_element_key = that_element.getKey();
        String that_element_value = that_element.getValue();

        String __this__internal_copy_key = that_element_key;

        String __this__internal_copy_value = that_element_value;

        __this__internal.put(__this__internal_copy_key, __this__internal_copy_value);
      }
      this.internal = __this__internal;
    }
    this.ignoreRegInfo = that.ignoreRegInfo;
    // Same rebuild again for apsProperFields.
    if (that.hasApsProperFields()) {
      Map<java.lang.String, java.lang.String> __this__apsProperFields =
        new HashMap<java.lang.String, java.lang.String>();
      for (Map.Entry<String, String> that_element : that.apsProperFields.entrySet()) {
        String that_element_key = that_element.getKey();
        String that_element_value = that_element.getValue();

        String __this__apsProperFields_copy_key = that_element_key;

        String __this__apsProperFields_copy_value = that_element_value;

        __this__apsProperFields.put(__this__apsProperFields_copy_key,
          __this__apsProperFields_copy_value);
      }
      this.apsProperFields = __this__apsProperFields;

    }
  }

  @Override
  public void write(Protocol protocol) throws ThriftException {
    // Runs before anything is written, so a null id throws MissingFieldException and nothing at
    // all reaches the protocol.
    validate();

    protocol.writeStructBegin(STRUCT_DESC);
    if (this.id != null) {
      protocol.writeFieldBegin(ID_FIELD_DESC);
      protocol.writeString(this.id);
      protocol.writeFieldEnd();
    }

    // There is no presence check here, so an unassigned messageTs goes out as 0.
    protocol.writeFieldBegin(MESSAGE_TS_FIELD_DESC);
    protocol.writeI64(this.messageTs);
    protocol.writeFieldEnd();

    // String and map fields are left out only when null; an empty string or an empty map is still
    // written.
    if (this.topic != null) {
      if (hasTopic()) {
        protocol.writeFieldBegin(TOPIC_FIELD_DESC);
        protocol.writeString(this.topic);
        protocol.writeFieldEnd();
      }

    }

    if (this.title != null) {
      if (hasTitle()) {
        protocol.writeFieldBegin(TITLE_FIELD_DESC);
        protocol.writeString(this.title);
        protocol.writeFieldEnd();
      }

    }

    if (this.description != null) {
      if (hasDescription()) {
        protocol.writeFieldBegin(DESCRIPTION_FIELD_DESC);
        protocol.writeString(this.description);
        protocol.writeFieldEnd();
      }

    }

    // Int fields depend on their bit, not their value. For example, notifyType 0 with bit 1 set is
    // written, while notifyType 7 with bit 1 clear is not.
    if (isNotifyTypeSet()) {
      protocol.writeFieldBegin(NOTIFY_TYPE_FIELD_DESC);
      protocol.writeI32(this.notifyType);
      protocol.writeFieldEnd();

    }

    if (this.url != null) {
      if (hasUrl()) {
        protocol.writeFieldBegin(URL_FIELD_DESC);
        protocol.writeString(this.url);
        protocol.writeFieldEnd();
      }

    }

    if (isPassThroughSet()) {
      protocol.writeFieldBegin(PASS_THROUGH_FIELD_DESC);
      protocol.writeI32(this.passThrough);
      protocol.writeFieldEnd();

    }

    if (isNotifyIdSet()) {
      protocol.writeFieldBegin(NOTIFY_ID_FIELD_DESC);
      protocol.writeI32(this.notifyId);
      protocol.writeFieldEnd();

    }

    if (this.extra != null) {
      if (hasExtra()) {
        protocol.writeFieldBegin(EXTRA_FIELD_DESC);
        {
          // The header carries the key type, the value type and the entry count. read sizes its
          // map from that count and then reads exactly that many pairs, so the loop must emit one
          // key and then one value per entry. Entries go out in the map's own iteration order.
          protocol.writeMapBegin(new MapHeader(
            (byte) 11,
            (byte) 11,
            this.extra.size()));
          for (Map.Entry<String, String> _iter0 : this.extra.entrySet()) {
            protocol.writeString(_iter0.getKey());
            protocol.writeString(_iter0.getValue());
          }
          protocol.writeMapEnd();
        }
        protocol.writeFieldEnd();
      }

    }

    if (this.internal != null) {
      if (hasInternal()) {
        protocol.writeFieldBegin(INTERNAL_FIELD_DESC);
        {
          protocol.writeMapBegin(new MapHeader(
            (byte) 11,
            (byte) 11,
            this.internal.size()));
          for (Map.Entry<String, String> _iter1 : this.internal.entrySet()) {
            protocol.writeString(_iter1.getKey());
            protocol.writeString(_iter1.getValue());
          }
          protocol.writeMapEnd();
        }
        protocol.writeFieldEnd();
      }

    }

    // Sent only when bit 4 is set, whatever the boolean holds.
    if (isIgnoreRegInfoSet()) {
      protocol.writeFieldBegin(IGNORE_REG_INFO_FIELD_DESC);
      protocol.writeBool(this.ignoreRegInfo);
      protocol.writeFieldEnd();

    }

    if (this.apsProperFields != null) {
      if (hasApsProperFields()) {
        protocol.writeFieldBegin(APS_PROPER_FIELDS_FIELD_DESC);
        {
          protocol.writeMapBegin(new MapHeader(
            (byte) 11,
            (byte) 11,
            this.apsProperFields.size()));
          for (Map.Entry<String, String> _iter2 : this.apsProperFields.entrySet()) {
            protocol.writeString(_iter2.getKey());
            protocol.writeString(_iter2.getValue());
          }
          protocol.writeMapEnd();
        }
        protocol.writeFieldEnd();
      }

    }

    // Emits the terminator with type 0 that ends the loop in read; without it a reader would keep
    // consuming fields past this struct.
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  @Override
  public void read(Protocol protocol) throws ThriftException {
    // Fields are not reset first. Anything already set on this object and absent from the stream
    // keeps its old value, and this method only sets presence bits, never clears them.
    protocol.readStructBegin();
    while (true) {
      ThriftField schemeField = protocol.readFieldBegin();
      // type 0 marks the end of the struct
      if (schemeField.type == 0) {
        break;
      }
      // A repeated field id simply overwrites the value read earlier.
      switch (schemeField.fieldId) {
        case 1: // ID_FIELD_DESC
          if (schemeField.type == 11) {
            this.id = protocol.readString();

          } else {
            // A known id carrying an unexpected type code is handed to ProtocolUtil.skip, and the
            // field keeps whatever it held before.
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 2: // MESSAGE_TS_FIELD_DESC
          if (schemeField.type == 10) {
            this.messageTs = protocol.readI64();
            // This bit is what the required check after the loop tests; without it every read
            // would throw.
            this.setMessageTsSet(true);

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 3: // TOPIC_FIELD_DESC
          if (schemeField.type == 11) {
            this.topic = protocol.readString();

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 4: // TITLE_FIELD_DESC
          if (schemeField.type == 11) {
            this.title = protocol.readString();

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 5: // DESCRIPTION_FIELD_DESC
          if (schemeField.type == 11) {
            this.description = protocol.readString();

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 6: // NOTIFY_TYPE_FIELD_DESC
          if (schemeField.type == 8) {
            this.notifyType = protocol.readI32();
            this.setNotifyTypeSet(true);

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 7: // URL_FIELD_DESC
          if (schemeField.type == 11) {
            this.url = protocol.readString();

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 8: // PASS_THROUGH_FIELD_DESC
          if (schemeField.type == 8) {
            this.passThrough = protocol.readI32();
            this.setPassThroughSet(true);

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 9: // NOTIFY_ID_FIELD_DESC
          if (schemeField.type == 8) {
            this.notifyId = protocol.readI32();
            this.setNotifyIdSet(true);

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 10: // EXTRA_FIELD_DESC
          if (schemeField.type == 13) {
            {
              // The HashMap is pre-sized to twice the header count, so a count of 3 gives capacity
              // 6. A negative count makes the HashMap constructor throw IllegalArgumentException.
              // A duplicate key in the stream keeps the later value, and the new map replaces any
              // previous extra map rather than merging into it.
              MapHeader _map3 = protocol.readMapBegin();
              this.extra = new HashMap<String, String>(2 * _map3.size);
              for (int _i4 = 0; _i4 < _map3.size; ++_i4) {
                String _key5;
                String _val6;
                _key5 = protocol.readString();
                _val6 = protocol.readString();
                this.extra.put(_key5, _val6);
              }
              protocol.readMapEnd();
            }

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 11: // INTERNAL_FIELD_DESC
          if (schemeField.type == 13) {
            {
              MapHeader _map7 = protocol.readMapBegin();
              // Same reading and sizing as extra, replacing any earlier internal map.
              this.internal = new HashMap<String, String>(2 * _map7.size);
              for (int _i8 = 0; _i8 < _map7.size; ++_i8) {
                String _key9;
                String _val10;
                _key9 = protocol.readString();
                _val10 = protocol.readString();
                this.internal.put(_key9, _val10);
              }
              protocol.readMapEnd();
            }

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 12: // IGNORE_REG_INFO_FIELD_DESC
          if (schemeField.type == 2) {
            this.ignoreRegInfo = protocol.readBool();
            this.setIgnoreRegInfoSet(true);

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        case 13: // APS_PROPER_FIELDS_FIELD_DESC
          if (schemeField.type == 13) {
            {
              MapHeader _map11 = protocol.readMapBegin();
              // Same reading and sizing as extra, replacing any earlier apsProperFields map.
              this.apsProperFields = new HashMap<String, String>(2 * _map11.size);
              for (int _i12 = 0; _i12 < _map11.size; ++_i12) {
                String _key13;
                String _val14;
                _key13 = protocol.readString();
                _val14 = protocol.readString();
                this.apsProperFields.put(_key13, _val14);
              }
              protocol.readMapEnd();
            }

          } else {
            ProtocolUtil.skip(protocol, schemeField.type);
          }
          break;
        default:
          // Ids outside 1 to 13 are skipped, so streams that carry more fields still parse.
          ProtocolUtil.skip(protocol, schemeField.type);
      }
      // Called after every field, including skipped ones, but not after the stop marker, because
      // the loop breaks before reaching this line.
      protocol.readFieldEnd();
    }
    protocol.readStructEnd();

    // A stream with an id but no field 2 lands here. The message includes toString of the partly
    // read object, which is why this check comes after the loop.
    if (!this.isMessageTsSet()) {
      throw new MissingFieldException("Required field 'messageTs' was not found in "
        + "serialized data! Struct: " + this.toString());
    }
    // Enforces id, so a stream lacking field 1 is rejected only after everything else has been
    // read into this object.
    validate();
  }

  public long getMessageTs() {
    return this.messageTs;
  }

  /**
   * Compares field by field in id order, and the first difference decides. For each field,
   * presence is compared first through Boolean.compareTo, where false sorts before true, so an
   * object without an id against one with an id returns -1. Values are passed to
   * CompareUtils.compare only when both sides have the field.
   */
  public int compareFields(MetaInfo o) {
    // An instance of any other class, including a subclass, is ordered by class name instead of by
    // its fields. A null argument throws NullPointerException at getClass.
    if (!MetaInfo.class.equals(o.getClass())) {
      return MetaInfo.class.getName().compareTo(o.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(hasId()).compareTo(o.hasId());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasId()) {
      lastComparison = CompareUtils.compare(this.id, o.id);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    // Here messageTs counts only by bit 0, whereas write and matches use its value regardless of
    // the bit.
    lastComparison = Boolean.valueOf(isMessageTsSet()).compareTo(o.isMessageTsSet());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (isMessageTsSet()) {
      lastComparison = CompareUtils.compare(this.messageTs, o.messageTs);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasTopic()).compareTo(o.hasTopic());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasTopic()) {
      lastComparison = CompareUtils.compare(this.topic, o.topic);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasTitle()).compareTo(o.hasTitle());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasTitle()) {
      lastComparison = CompareUtils.compare(this.title, o.title);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasDescription()).compareTo(o.hasDescription());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasDescription()) {
      lastComparison = CompareUtils.compare(this.description, o.description);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isNotifyTypeSet()).compareTo(o.isNotifyTypeSet());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (isNotifyTypeSet()) {
      lastComparison = CompareUtils.compare(this.notifyType, o.notifyType);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasUrl()).compareTo(o.hasUrl());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasUrl()) {
      lastComparison = CompareUtils.compare(this.url, o.url);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isPassThroughSet()).compareTo(o.isPassThroughSet());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (isPassThroughSet()) {
      lastComparison = CompareUtils.compare(this.passThrough, o.passThrough);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isNotifyIdSet()).compareTo(o.isNotifyIdSet());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (isNotifyIdSet()) {
      lastComparison = CompareUtils.compare(this.notifyId, o.notifyId);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasExtra()).compareTo(o.hasExtra());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasExtra()) {
      lastComparison = CompareUtils.compare(this.extra, o.extra);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasInternal()).compareTo(o.hasInternal());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasInternal()) {
      lastComparison = CompareUtils.compare(this.internal, o.internal);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isIgnoreRegInfoSet()).compareTo(o.isIgnoreRegInfoSet());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (isIgnoreRegInfoSet()) {
      lastComparison = CompareUtils.compare(this.ignoreRegInfo, o.ignoreRegInfo);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasApsProperFields()).compareTo(o.hasApsProperFields());
    if (0 != lastComparison) {
      return lastComparison;
    }
    if (hasApsProperFields()) {
      lastComparison = CompareUtils.compare(this.apsProperFields, o.apsProperFields);
      if (0 != lastComparison) {
        return lastComparison;
      }
    }
    // Zero only when every field agrees in presence and, wherever both sides have it, in value.
    return 0;
  }

  /**
   * Returns a deep copy of this object.
   */
  public MetaInfo deepCopy() {
    // The copy gets fresh maps that share the same String keys and values; see the copy
    // constructor.
    return new MetaInfo(this);
  }

  /**
   * Stores the caller's map itself, so the caller's later changes show up here. Passing null makes
   * extra absent for write, matches and toString. Returns this so calls can be chained.
   */
  public MetaInfo setExtra(Map<String, String> extra) {
    this.extra = extra;
    return this;
  }

  /**
   * Checks for the validity of all fields in this object.
   *
   * @throws MissingFieldException if a required field is missing
   */
  public void validate() throws MissingFieldException {
    // Checks id only; the messageTs requirement is enforced separately at the end of read.
    if (this.id == null) {
      throw new MissingFieldException("Required field 'id' was not present! Struct: " +
        this.toString());
    }
  }

  public void putToExtra(String key, String val) {
    // Creates a HashMap on the first put, which also makes hasExtra true from then on.
    if (this.extra == null) {
      this.extra = new HashMap<String, String>();
    }
    this.extra.put(key, val);
  }

  /**
   * Sets or clears bit 0. compareFields and read's required check consult it, but write and
   * matches do not.
   */
  public void setMessageTsSet(boolean set) {
    this.setFieldsBits.set(0, set);
  }

  /**
   * Reference fields must be both null or both non-null and equal. Bit-tracked primitives must
   * agree on the bit and, when both bits are set, on the value. For example, two objects alike
   * except that only one has bit 1 set do not match, even if both notifyType values are 0.
   */
  public boolean matches(MetaInfo that) {
    if (that == null) {
      return false;
    }

    boolean this_present_id = this.hasId();
    boolean that_present_id = that.hasId();
    if (this_present_id || that_present_id) {
      if (!(this_present_id && that_present_id)) {
        return false;
      }
      if (!this.id.equals(that.id)) {
        return false;
      }
    }

    // Compared by value alone, ignoring bit 0, so an object read from a stream can match one whose
    // messageTs was assigned directly.
    if (this.messageTs != that.messageTs) {
      return false;
    }

    boolean this_present_topic = this.hasTopic();
    boolean that_present_topic = that.hasTopic();
    if (this_present_topic || that_present_topic) {
      if (!(this_present_topic && that_present_topic)) {
        return false;
      }
      if (!this.topic.equals(that.topic)) {
        return false;
      }
    }

    boolean this_present_title = this.hasTitle();
    boolean that_present_title = that.hasTitle();
    if (this_present_title || that_present_title) {
      if (!(this_present_title && that_present_title)) {
        return false;
      }
      if (!this.title.equals(that.title)) {
        return false;
      }
    }

    boolean this_present_description = this.hasDescription();
    boolean that_present_description = that.hasDescription();
    if (this_present_description || that_present_description) {
      if (!(this_present_description && that_present_description)) {
        return false;
      }
      if (!this.description.equals(that.description)) {
        return false;
      }
    }

    boolean this_present_notifyType = this.isNotifyTypeSet();
    boolean that_present_notifyType = that.isNotifyTypeSet();
    if (this_present_notifyType || that_present_notifyType) {
      if (!(this_present_notifyType && that_present_notifyType)) {
        return false;
      }
      if (this.notifyType != that.notifyType) {
        return false;
      }
    }

    boolean this_present_url = this.hasUrl();
    boolean that_present_url = that.hasUrl();
    if (this_present_url || that_present_url) {
      if (!(this_present_url && that_present_url)) {
        return false;
      }
      if (!this.url.equals(that.url)) {
        return false;
      }
    }

    boolean this_present_passThrough = this.isPassThroughSet();
    boolean that_present_passThrough = that.isPassThroughSet();
    if (this_present_passThrough || that_present_passThrough) {
      if (!(this_present_passThrough && that_present_passThrough)) {
        return false;
      }
      if (this.passThrough != that.passThrough) {
        return false;
      }
    }

    boolean this_present_notifyId = this.isNotifyIdSet();
    boolean that_present_notifyId = that.isNotifyIdSet();
    if (this_present_notifyId || that_present_notifyId) {
      if (!(this_present_notifyId && that_present_notifyId)) {
        return false;
      }
      if (this.notifyId != that.notifyId) {
        return false;
      }
    }

    boolean this_present_extra = this.hasExtra();
    boolean that_present_extra = that.hasExtra();
    if (this_present_extra || that_present_extra) {
      if (!(this_present_extra && that_present_extra)) {
        return false;
      }
      // Uses Map.equals: the same key-value pairs, whatever the map class or iteration order.
      if (!this.extra.equals(that.extra)) {
        return false;
      }
    }

    boolean this_present_internal = this.hasInternal();
    boolean that_present_internal = that.hasInternal();
    if (this_present_internal || that_present_internal) {
      if (!(this_present_internal && that_present_internal)) {
        return false;
      }
      if (!this.internal.equals(that.internal)) {
        return false;
      }
    }

    boolean this_present_ignoreRegInfo = this.isIgnoreRegInfoSet();
    boolean that_present_ignoreRegInfo = that.isIgnoreRegInfoSet();
    if (this_present_ignoreRegInfo || that_present_ignoreRegInfo) {
      if (!(this_present_ignoreRegInfo && that_present_ignoreRegInfo)) {
        return false;
      }
      if (this.ignoreRegInfo != that.ignoreRegInfo) {
        return false;
      }
    }

    boolean this_present_apsProperFields = this.hasApsProperFields();
    boolean that_present_apsProperFields = that.hasApsProperFields();
    if (this_present_apsProperFields || that_present_apsProperFields) {
      if (!(this_present_apsProperFields && that_present_apsProperFields)) {
        return false;
      }
      if (!this.apsProperFields.equals(that.apsProperFields)) {
        return false;
      }
    }

    return true;
  }

  public boolean hasId() {
    return this.id != null;
  }

  public int getPassThrough() {
    return this.passThrough;
  }

  public Map<String, String> getInternal() {
    return this.internal;
  }

  public boolean isMessageTsSet() {
    return this.setFieldsBits.get(0);
  }

  public void setNotifyTypeSet(boolean set) {
    this.setFieldsBits.set(1, set);
  }

  public String getTitle() {
    return this.title;
  }

  public void setIgnoreRegInfoSet(boolean set) {
    this.setFieldsBits.set(4, set);
  }

  public boolean hasTopic() {
    return this.topic != null;
  }

  public void setPassThroughSet(boolean set) {
    this.setFieldsBits.set(2, set);
  }

  public void setNotifyIdSet(boolean set) {
    this.setFieldsBits.set(3, set);
  }

  public boolean hasTitle() {
    return this.title != null;
  }

  public boolean isNotifyTypeSet() {
    return this.setFieldsBits.get(1);
  }

  public boolean hasDescription() {
    return this.description != null;
  }

  public boolean hasUrl() {
    return this.url != null;
  }

  public boolean hasExtra() {
    return this.extra != null;
  }

  public boolean isNotifyIdSet() {
    return this.setFieldsBits.get(3);
  }

  public boolean hasInternal() {
    return this.internal != null;
  }

  public boolean isIgnoreRegInfo() {
    return this.ignoreRegInfo;
  }

  public boolean isIgnoreRegInfoSet() {
    return this.setFieldsBits.get(4);
  }

  public boolean hasApsProperFields() {
    return this.apsProperFields != null;
  }

  public String getId() {
    return this.id;
  }

  public String getTopic() {
    return this.topic;
  }

  public int getNotifyId() {
    return this.notifyId;
  }

  @Override
  public int compareTo(Object that) {
    // The cast throws ClassCastException for any argument that is not a MetaInfo.
    return this.compareFields((MetaInfo) that);
  }

  public String getDescription() {
    return this.description;
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) {
      return false;
    }

    // Any MetaInfo, including a subclass instance, goes to matches, unlike compareFields, which
    // orders subclasses by class name.
    if (that instanceof MetaInfo) {
      return this.matches((MetaInfo) that);
    }
    return false;
  }

  public boolean isPassThroughSet() {
    return this.setFieldsBits.get(2);
  }

  @Override
  public int hashCode() {
    // A constant keeps the hash the same for any two equal objects, as the equals contract
    // requires.
    return 0;
  }

  /**
   * Returns a string representation of this object.
   */
  @Override
  public String toString() {
    // Build the result.
    StringBuilder result = new StringBuilder("PushMetaInfo");
    result.append("(");

    // id and messageTs are always printed, even when null or unset, while later fields appear only
    // when present, for example "PushMetaInfo(id:a, messageTs:5, notifyType:1)".
    result.append("id:");
    String id = this.id;
    if (id == null) {
      result.append("null");
    } else {
      result.append(id);
    }

    result.append(", ");
    result.append("messageTs:");
    result.append(this.messageTs);

    if (hasTopic()) {
      result.append(", ");
      result.append("topic:");
      String topic = this.topic;
      if (topic == null) {
        result.append("null");
      } else {
        result.append(topic);
      }
    }

    if (hasTitle()) {
      result.append(", ");
      result.append("title:");
      String title = this.title;
      if (title == null) {
        result.append("null");
      } else {
        result.append(title);
      }
    }

    if (hasDescription()) {
      result.append(", ");
      result.append("description:");
      String description = this.description;
      if (description == null) {
        result.append("null");
      } else {
        result.append(description);
      }
    }

    // Follows bit 1 just as write does, so an assigned but unflagged notifyType is not shown.
    if (isNotifyTypeSet()) {
      result.append(", ");
      result.append("notifyType:");
      result.append(this.notifyType);
    }

    if (hasUrl()) {
      result.append(", ");
      result.append("url:");
      String url = this.url;
      if (url == null) {
        result.append("null");
      } else {
        result.append(url);
      }
    }

    if (isPassThroughSet()) {
      result.append(", ");
      result.append("passThrough:");
      result.append(this.passThrough);
    }

    if (isNotifyIdSet()) {
      result.append(", ");
      result.append("notifyId:");
      result.append(this.notifyId);
    }

    // Maps are appended through their own toString, so the order of entries follows the map's
    // iteration order.
    if (hasExtra()) {
      result.append(", ");
      result.append("extra:");
      Map<String, String> extra = this.extra;
      if (extra == null) {
        result.append("null");
      } else {
        result.append(extra);
      }
    }

    if (hasInternal()) {
      result.append(", ");
      result.append("internal:");
      Map<String, String> internal = this.internal;
      if (internal == null) {
        result.append("null");
      } else {
        result.append(internal);
      }
    }

    // Shown only when bit 4 is set, so the default false does not appear.
    if (isIgnoreRegInfoSet()) {
      result.append(", ");
      result.append("ignoreRegInfo:");
      result.append(this.ignoreRegInfo);
    }

    if (hasApsProperFields()) {
      result.append(", ");
      result.append("apsProperFields:");
      Map<String, String> apsProperFields = this.apsProperFields;
      if (apsProperFields == null) {
        result.append("null");
      } else {
        result.append(apsProperFields);
      }
    }

    result.append(")");
    return result.toString();
  }
}
