/*
 * Holds one push action command as a Thrift-style struct: a Target, an id, an app id, a command
 * name with a list of string arguments, and optional package, category and three primitive
 * settings. read() fills the fields from a Protocol and write() emits them. Both paths call
 * validate(), which requires id, appId and cmdName. Object fields count as present when non-null.
 * The three primitives track presence in a BitSet instead. matches(), compareToTyped() and
 * toString() all use that same presence notion, so a primitive whose bit is clear is ignored even
 * if its value differs.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class PushActionCommand implements PushStruct, Serializable, Cloneable {

  private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionCommand");
  /**
   * Each descriptor pairs a field's wire id with the type code that read() accepts for it. 12 goes
   * with a nested Target, 11 with a string, 15 with a list, 2 with a bool and 10 with a 64-bit
   * integer.
   */
  private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
  private static final ThriftField COMMAND_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
  private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
  private static final ThriftField CMD_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
  private static final ThriftField CMD_ARGS_FIELD_DESC = new ThriftField("", (byte) 15, (short) 6);
  private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
  private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
  private static final ThriftField UPDATE_CACHE_FIELD_DESC = new ThriftField("", (byte) 2, (short) 10);
  private static final ThriftField RESPONSE2_CLIENT_FIELD_DESC = new ThriftField("", (byte) 2, (short) 11);
  private static final ThriftField CREATED_TS_FIELD_DESC = new ThriftField("", (byte) 10, (short) 12);

  public Target target;
  public String commandId;
  public String appId;
  public String cmdName;
  public List<String> cmdArgs;
  public String packageName;
  public String category;
  /**
   * These primitives cannot be null, so whether they count as present depends only on their bit in
   * setFields.
   */
  public boolean updateCache;
  public boolean response2Client;
  public long createdTs;
  // bit 0: updateCache, bit 1: response2Client, bit 2: createdTs
  private BitSet setFields;

  @Override
  public int compareTo(Object obj) {
    // Casts without checking, so passing an object of any other type throws ClassCastException.
    return this.compareToTyped((PushActionCommand) obj);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj instanceof PushActionCommand) {
      return matches((PushActionCommand) obj);
    }
    return false;
  }

  /**
   * For each field in id order, both sides must agree on presence, and if both have it the values
   * must be equal. For example, category null here and "x" there gives false, while both null
   * passes. The booleans and createdTs are compared only when their set-bits are on, so two
   * objects with different updateCache values but both bits clear still match.
   */
  public boolean matches(PushActionCommand other) {
    if (other == null) {
      return false;
    }
    boolean thisHasTarget = hasTarget();
    boolean thatHasTarget = other.hasTarget();
    if (thisHasTarget || thatHasTarget) {
      if (!thisHasTarget || !thatHasTarget) {
        return false;
      }
      if (!this.target.isEqualTo(other.target)) {
        return false;
      }
    }
    boolean thisHasId = hasId();
    boolean thatHasId = other.hasId();
    if (thisHasId || thatHasId) {
      if (!thisHasId || !thatHasId) {
        return false;
      }
      if (!this.commandId.equals(other.commandId)) {
        return false;
      }
    }
    boolean thisHasAppId = hasAppId();
    boolean thatHasAppId = other.hasAppId();
    if (thisHasAppId || thatHasAppId) {
      if (!thisHasAppId || !thatHasAppId) {
        return false;
      }
      if (!this.appId.equals(other.appId)) {
        return false;
      }
    }
    boolean thisHasCmdName = hasCmdName();
    boolean thatHasCmdName = other.hasCmdName();
    if (thisHasCmdName || thatHasCmdName) {
      if (!thisHasCmdName || !thatHasCmdName) {
        return false;
      }
      if (!this.cmdName.equals(other.cmdName)) {
        return false;
      }
    }
    boolean thisHasCmdArgs = hasCmdArgs();
    boolean thatHasCmdArgs = other.hasCmdArgs();
    if (thisHasCmdArgs || thatHasCmdArgs) {
      if (!thisHasCmdArgs || !thatHasCmdArgs) {
        return false;
      }
      if (!this.cmdArgs.equals(other.cmdArgs)) {
        return false;
      }
    }
    boolean thisHasPackageName = hasPackageName();
    boolean thatHasPackageName = other.hasPackageName();
    if (thisHasPackageName || thatHasPackageName) {
      if (!thisHasPackageName || !thatHasPackageName) {
        return false;
      }
      if (!this.packageName.equals(other.packageName)) {
        return false;
      }
    }
    boolean thisHasCategory = hasCategory();
    boolean thatHasCategory = other.hasCategory();
    if (thisHasCategory || thatHasCategory) {
      if (!thisHasCategory || !thatHasCategory) {
        return false;
      }
      if (!this.category.equals(other.category)) {
        return false;
      }
    }
    boolean thisHasUpdateCache = isUpdateCacheSet();
    boolean thatHasUpdateCache = other.isUpdateCacheSet();
    if (thisHasUpdateCache || thatHasUpdateCache) {
      if (!thisHasUpdateCache || !thatHasUpdateCache) {
        return false;
      }
      if (this.updateCache != other.updateCache) {
        return false;
      }
    }
    boolean thisHasResponse = isResponse2ClientSet();
    boolean thatHasResponse = other.isResponse2ClientSet();
    if (thisHasResponse || thatHasResponse) {
      if (!thisHasResponse || !thatHasResponse) {
        return false;
      }
      if (this.response2Client != other.response2Client) {
        return false;
      }
    }
    boolean thisHasCreatedTs = isCreatedTsSet();
    boolean thatHasCreatedTs = other.isCreatedTsSet();
    if (thisHasCreatedTs || thatHasCreatedTs) {
      if (!thisHasCreatedTs || !thatHasCreatedTs) {
        return false;
      }
      if (this.createdTs != other.createdTs) {
        return false;
      }
    }
    return true;
  }

  public PushActionCommand setCmdArgs(List<String> cmdArgs) {
    // Keeps the caller's list itself, so later changes to that list show up in this command;
    // passing null marks the arguments absent.
    this.cmdArgs = cmdArgs;
    return this;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public PushActionCommand setCategory(String category) {
    this.category = category;
    return this;
  }

  public String getCmdName() {
    return this.cmdName;
  }

  @Override
  public void read(Protocol iprot) throws ThriftException {
    ThriftField fieldDesc;
    iprot.readStructBegin();
    while (true) {
      fieldDesc = iprot.readFieldBegin();
      if (fieldDesc.type == 0) break;

      switch (fieldDesc.fieldId) {
        case 2:
          if (fieldDesc.type == 12) {
            // A fresh Target replaces any earlier one and then reads its own nested content from
            // the same protocol.
            this.target = new Target();
            this.target.read(iprot);
          } else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 3:
          if (fieldDesc.type == 11) this.commandId = iprot.readString();
          else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 4:
          if (fieldDesc.type == 11) this.appId = iprot.readString();
          else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 5:
          if (fieldDesc.type == 11) this.cmdName = iprot.readString();
          else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 6:
          if (fieldDesc.type == 15) {
            // Builds a new list and reads exactly the header's size of strings into it, replacing
            // any previous arguments rather than appending.
            ListHeader listMetadata = iprot.readListBegin();
            this.cmdArgs = new ArrayList<>();
            for (int i = 0; i < listMetadata.size; i++) {
              String str = iprot.readString();
              this.cmdArgs.add(str);
            }
            iprot.readListEnd();
          } else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 7:
          if (fieldDesc.type == 11) this.packageName = iprot.readString();
          else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 9:
          if (fieldDesc.type == 11) this.category = iprot.readString();
          else ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
        case 10:
          if (fieldDesc.type == 2) {
            // Primitive fields must set their bit here, or write(), matches() and toString() would
            // treat the value just read as absent.
            this.updateCache = iprot.readBool();
            setUpdateCacheSet(true);
          } else ProtocolUtil.skip(iprot, fieldDesc.type);
            break;
        case 11:
          if (fieldDesc.type == 2) {
            this.response2Client = iprot.readBool();
            setResponse2ClientSet(true);
          } else ProtocolUtil.skip(iprot, fieldDesc.type);
            break;
        case 12:
          if (fieldDesc.type == 10) {
            this.createdTs = iprot.readI64();
            setCreatedTsSet(true);
          } else ProtocolUtil.skip(iprot, fieldDesc.type);
            break;
        default:
          // Unknown field ids are consumed and dropped, so input carrying extra fields still
          // parses.
          ProtocolUtil.skip(iprot, fieldDesc.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    // Runs only after the whole struct is consumed, so a missing id, appId or cmdName throws
    // MissingFieldException with the stream already past this struct.
    validate();
  }

  public boolean hasCategory() {
    return this.category != null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("XmPushActionCommand");
    sb.append("(");
    boolean first = true;

    if (hasTarget()) {
      sb.append("target:");
      if (this.target == null) {
        sb.append("null");
      } else {
        sb.append(this.target);
      }
      first = false;
    }
    // When no target was printed, first is still true here, so no comma precedes "id:"; from then
    // on first is false and each later field gets a separator.
    if (!first) { sb.append(", "); }
      sb.append("id:");
      if (this.commandId == null) {
        sb.append("null");
      } else {
        sb.append(this.commandId);
      }
      first = false;
      if (!first) { sb.append(", "); }
        sb.append("appId:");
        if (this.appId == null) {
          sb.append("null");
        } else {
          sb.append(this.appId);
        }
        first = false;
        if (!first) {
          sb.append(", ");
        }
        sb.append("cmdName:");
        if (this.cmdName == null) {
          sb.append("null");
        } else {
          sb.append(this.cmdName);
        }
        if (hasCmdArgs()) {
          sb.append(", ");
          sb.append("cmdArgs:");
          if (this.cmdArgs == null) {
            sb.append("null");
          } else {
            sb.append(this.cmdArgs);
          }
        }
        if (hasPackageName()) {
          sb.append(", ");
          sb.append("packageName:");
          if (this.packageName == null) {
            sb.append("null");
          } else {
            sb.append(this.packageName);
          }
        }
        if (hasCategory()) {
          sb.append(", ");
          sb.append("category:");
          if (this.category == null) {
            sb.append("null");
          } else {
            sb.append(this.category);
          }
        }
        if (isUpdateCacheSet()) {
          sb.append(", ");
          sb.append("updateCache:");
          sb.append(this.updateCache);
        }
        if (isResponse2ClientSet()) {
          sb.append(", ");
          sb.append("response2Client:");
          sb.append(this.response2Client);
        }
        if (isCreatedTsSet()) {
          sb.append(", ");
          sb.append("createdTs:");
          sb.append(this.createdTs);
        }
        sb.append(")");
        return sb.toString();
  }

  public void addCmdArg(String str) {
    // Creates the list lazily on the first call, so adding one argument to a fresh command turns
    // hasCmdArgs() from false to true.
    if (this.cmdArgs == null) {
      this.cmdArgs = new ArrayList<>();
    }
    this.cmdArgs.add(str);
  }

  public PushActionCommand setId(String str) {
    this.commandId = str;
    return this;
  }

  public boolean isUpdateCacheSet() {
    // Bit 0 is set only through setUpdateCacheSet, which read() calls after reading the field;
    // assigning the public field alone leaves it clear.
    return setFields.get(0);
  }

  public boolean isResponse2ClientSet() {
    return setFields.get(1);
  }

  public boolean isCreatedTsSet() {
    return setFields.get(2);
  }

  public int compareToTyped(PushActionCommand pushActionCommand) {
    // Orders objects of different classes by class name. Otherwise, for each field in id order,
    // presence is compared first and then, if both have it, the values through CompareUtils. The
    // first non-zero result is returned.
    if (!getClass().equals(pushActionCommand.getClass())) {
      return getClass().getName().compareTo(pushActionCommand.getClass().getName());
    }
    // Boolean ordering puts false before true, so a command without a target sorts before one with
    // a target: false compared to true yields a negative value.
    int compareTarget = Boolean.valueOf(hasTarget()).compareTo(pushActionCommand.hasTarget());
    if (compareTarget != 0) {
      return compareTarget;
    }

    if (hasTarget() && (compareTarget = CompareUtils.compare(this.target, pushActionCommand.target)) != 0) {
      return compareTarget;
    }

    int compareId = Boolean.valueOf(hasId()).compareTo(pushActionCommand.hasId());
    if (compareId != 0) {
      return compareId;
    }

    if (hasId() && (compareId = CompareUtils.compare(this.commandId, pushActionCommand.commandId)) != 0) {
      return compareId;
    }
    int compareAppId = Boolean.valueOf(hasAppId()).compareTo(pushActionCommand.hasAppId());
    if (compareAppId != 0) {
      return compareAppId;
    }

    if (hasAppId() && (compareAppId = CompareUtils.compare(this.appId, pushActionCommand.appId)) != 0) {
      return compareAppId;
    }
    int compareCmdName = Boolean.valueOf(hasCmdName()).compareTo(pushActionCommand.hasCmdName());
    if (compareCmdName != 0) {
      return compareCmdName;
    }

    if (hasCmdName() && (compareCmdName = CompareUtils.compare(this.cmdName, pushActionCommand.cmdName)) != 0) {
      return compareCmdName;
    }
    int compareCmdArgs = Boolean.valueOf(hasCmdArgs()).compareTo(pushActionCommand.hasCmdArgs());
    if (compareCmdArgs != 0) {
      return compareCmdArgs;
    }

    if (hasCmdArgs() && (compareCmdArgs = CompareUtils.compare(this.cmdArgs, pushActionCommand.cmdArgs)) != 0) {
      return compareCmdArgs;
    }
    int comparePackage = Boolean.valueOf(hasPackageName()).compareTo(pushActionCommand.hasPackageName());
    if (comparePackage != 0) {
      return comparePackage;
    }

    if (hasPackageName() && (comparePackage = CompareUtils.compare(this.packageName, pushActionCommand.packageName)) != 0) {
      return comparePackage;
    }
    int compareCategory = Boolean.valueOf(hasCategory()).compareTo(pushActionCommand.hasCategory());
    if (compareCategory != 0) {
      return compareCategory;
    }

    if (hasCategory() && (compareCategory = CompareUtils.compare(this.category, pushActionCommand.category)) != 0) {
      return compareCategory;
    }
    int compareUpdateCache = Boolean.valueOf(isUpdateCacheSet()).compareTo(pushActionCommand.isUpdateCacheSet());
    if (compareUpdateCache != 0) {
      return compareUpdateCache;
    }

    if (isUpdateCacheSet() && (compareUpdateCache = CompareUtils.compare(this.updateCache, pushActionCommand.updateCache)) != 0) {
      return compareUpdateCache;
    }
    int compareResponse = Boolean.valueOf(isResponse2ClientSet()).compareTo(pushActionCommand.isResponse2ClientSet());
    if (compareResponse != 0) {
      return compareResponse;
    }

    if (isResponse2ClientSet() && (compareResponse = CompareUtils.compare(this.response2Client, pushActionCommand.response2Client)) != 0) {
      return compareResponse;
    }
    int compareCreatedTs = Boolean.valueOf(isCreatedTsSet()).compareTo(pushActionCommand.isCreatedTsSet());
    if (compareCreatedTs != 0) {
      return compareCreatedTs;
    }

    if (isCreatedTsSet() && (compareCreatedTs = CompareUtils.compare(this.createdTs, pushActionCommand.createdTs)) != 0) {
      return compareCreatedTs;
    }
    return 0;
  }

  public void setUpdateCacheSet(boolean z) {
    // Changes only the presence bit, not the value. To send updateCache, assign the public field
    // and also call this with true.
    this.setFields.set(0, z);
  }

  public PushActionCommand setPackageName(String str) {
    this.packageName = str;
    return this;
  }

  public PushActionCommand setCmdName(String str) {
    this.cmdName = str;
    return this;
  }

  public PushActionCommand setAppId(String str) {
    this.appId = str;
    return this;
  }

  public boolean hasPackageName() {
    return this.packageName != null;
  }

  public boolean hasTarget() {
    return this.target != null;
  }

  public boolean hasId() {
    return this.commandId != null;
  }

  public boolean hasCmdName() {
    return this.cmdName != null;
  }

  public boolean hasCmdArgs() {
    return this.cmdArgs != null;
  }

  /**
   * Called by both read() and write(), so a command without id, appId or cmdName can be neither
   * parsed nor serialized. The message embeds toString() of the partial struct.
   */
  public void validate() throws MissingFieldException {
    if (this.commandId == null) {
      throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
    }
    if (this.appId == null) {
      throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
    }
    if (this.cmdName == null) {
      throw new MissingFieldException("Required field 'cmdName' was not present! Struct: " + toString());
    }
  }

  public boolean hasAppId() {
    return this.appId != null;
  }

  public void setResponse2ClientSet(boolean z) {
    this.setFields.set(1, z);
  }

  public void setCreatedTsSet(boolean z) {
    this.setFields.set(2, z);
  }

  @Override
  public void write(Protocol oprot) throws ThriftException {
    // Validation comes before writeStructBegin, so a failing command throws before any bytes for
    // this struct are written.
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    // Optional object fields are written only when non-null, in ascending field id order, matching
    // the ids read() dispatches on.
    if (this.target != null && hasTarget()) {
      oprot.writeFieldBegin(TARGET_FIELD_DESC);
      this.target.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.commandId != null) {
      oprot.writeFieldBegin(COMMAND_ID_FIELD_DESC);
      oprot.writeString(this.commandId);
      oprot.writeFieldEnd();
    }
    if (this.appId != null) {
      oprot.writeFieldBegin(APP_ID_FIELD_DESC);
      oprot.writeString(this.appId);
      oprot.writeFieldEnd();
    }
    if (this.cmdName != null) {
      oprot.writeFieldBegin(CMD_NAME_FIELD_DESC);
      oprot.writeString(this.cmdName);
      oprot.writeFieldEnd();
    }
    if (this.cmdArgs != null && hasCmdArgs()) {
      oprot.writeFieldBegin(CMD_ARGS_FIELD_DESC);
      // The list header declares element type 11 and the current size, which read() uses to know
      // how many strings to read back.
      oprot.writeListBegin(new ListHeader((byte) 11, this.cmdArgs.size()));
      for (String str : this.cmdArgs) {
        oprot.writeString(str);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (this.packageName != null && hasPackageName()) {
      oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
      oprot.writeString(this.packageName);
      oprot.writeFieldEnd();
    }
    if (this.category != null && hasCategory()) {
      oprot.writeFieldBegin(CATEGORY_FIELD_DESC);
      oprot.writeString(this.category);
      oprot.writeFieldEnd();
    }
    // Primitive fields are written only when their bit is set, regardless of their current value.
    if (isUpdateCacheSet()) {
      oprot.writeFieldBegin(UPDATE_CACHE_FIELD_DESC);
      oprot.writeBool(this.updateCache);
      oprot.writeFieldEnd();
    }
    if (isResponse2ClientSet()) {
      oprot.writeFieldBegin(RESPONSE2_CLIENT_FIELD_DESC);
      oprot.writeBool(this.response2Client);
      oprot.writeFieldEnd();
    }

    if (isCreatedTsSet()) {
      oprot.writeFieldBegin(CREATED_TS_FIELD_DESC);
      oprot.writeI64(this.createdTs);
      oprot.writeFieldEnd();
    }

    // Ends the field sequence; read() leaves its loop when it meets a field of type 0.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  {
    // Runs before any constructor body, so every instance starts with all three presence bits
    // clear.
    setFields = new BitSet(3);

    updateCache = false;
    // response2Client starts true but its bit is clear, so that default is neither written nor
    // compared until setResponse2ClientSet(true) is called.
    response2Client = true;
  }
}
