/*
 * Holds one push action notification as a Thrift-style struct and converts it to and from a
 * Protocol stream, keyed by numeric field ids. The object fields count as present when they are
 * non-null. The three primitives requireAck, createdTs and alreadyLogClickInXmq record their
 * presence in a BitSet. write checks id and then emits each present field in id order, ending with
 * a stop marker. read loops over field headers until a header with type 0, skipping unknown or
 * mistyped fields, then insists on the requireAck bit and an id. toString, isEqualTo and
 * compareToAction all walk the fields in the same id order and use the same presence tests.
 */
package app.push.util;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class PushActionNotification implements Serializable, Cloneable, PushStruct {
    /**
     * Passed to writeStructBegin; toString opens its output with the same name as a literal.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionNotification");
    /**
     * Each descriptor pairs a type code with a field id, and the codes match the checks in read:
     * 11 for strings and binary, 12 for the nested target, 2 for booleans, 13 for the string map
     * and 10 for the long.
     */
    private static final ThriftField DEBUG_FIELD_DESC = new ThriftField("", (byte) 11, (short) 1);
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField TYPE_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField REQUIRE_ACK_FIELD_DESC = new ThriftField("", (byte) 2, (short) 6);
    private static final ThriftField PAYLOAD_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField EXTRA_FIELD_DESC = new ThriftField("", (byte) 13, (short) 8);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 10);
    /**
     * The ids jump from 10 to 12, so a field arriving with id 11 falls through to the default skip
     * in read.
     */
    private static final ThriftField REG_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 12);
    private static final ThriftField ALIAS_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 13);
    private static final ThriftField BINARY_EXTRA_FIELD_DESC = new ThriftField("", (byte) 11, (short) 14);
    private static final ThriftField CREATED_TS_FIELD_DESC = new ThriftField("", (byte) 10, (short) 15);
    /**
     * This field uses id 20, not 16, so ids 16 to 19 also reach the default skip in read.
     */
    private static final ThriftField ALREADY_LOG_FIELD_DESC = new ThriftField("", (byte) 2, (short) 20);
    // Bit 0: requireAck set, bit 1: createdTs set, bit 2: alreadyLogClickInXmq set.
    private BitSet optionalFlags;
    /**
     * Each object field counts as present exactly when it is non-null; its is* method tests
     * nothing else, so setting it to null removes it from write, toString and comparisons.
     */
    public String aliasName;
    public String appId;
    public String category;
    public String debug;
    /**
     * This field holds the buffer as given or as read, and getBinaryExtraBytes replaces it with
     * the buffer that CompareUtils.rightSize returns.
     */
    public ByteBuffer binaryExtra;
    public Map<String, String> extra;
    public String regId;
    /**
     * The value here starts as true, but bit 0 stays clear until the two-argument constructor,
     * setRequireAck or read sets it.
     */
    public boolean requireAck;
    public boolean alreadyLogClickInXmq;
    public String id;
    public String packageName;
    public String payload;
    /**
     * Assigning this field directly does not set bit 1, so callers must also call
     * markCreatedTsSet(true) or write and toString leave the value out.
     */
    public long createdTs;
    public Target target;
    public String type;

    /**
     * The BitSet is sized for the three presence bits, and all of them start clear. A default
     * instance therefore has requireAck true with bit 0 unset, which makes read reject it unless
     * the stream carries field 6.
     */
    public PushActionNotification() {
        this.optionalFlags = new BitSet(3);
        this.requireAck = true;
        this.alreadyLogClickInXmq = false;
    }

    /**
     * This constructor sets id and requireAck and marks bit 0, so an instance built this way
     * already passes validate and the requireAck presence check that read applies at its end.
     */
    public PushActionNotification(String str, boolean value) {
        this();
        this.id = str;
        this.requireAck = value;
        markRequireAckSet(true);
    }

    /**
     * The setters return this so calls can be chained; none of the object setters touches the
     * BitSet.
     */
    public PushActionNotification setId(String str) {
        this.id = str;
        return this;
    }

    public String getId() {
        return this.id;
    }

    public boolean isId() {
        return this.id != null;
    }

    public PushActionNotification setAppId(String str) {
        this.appId = str;
        return this;
    }

    public String getAppId() {
        return this.appId;
    }

    public boolean isAppId() {
        return this.appId != null;
    }

    public PushActionNotification setType(String str) {
        this.type = str;
        return this;
    }

    public boolean isType() {
        return this.type != null;
    }

    public PushActionNotification setBinaryExtra(ByteBuffer byteBuffer) {
        this.binaryExtra = byteBuffer;
        return this;
    }

    /**
     * ByteBuffer.wrap shares the array rather than copying it, so later writes to the array show
     * through in binaryExtra.
     */
    public PushActionNotification setBinaryExtra(byte[] bytes) {
        setBinaryExtra(ByteBuffer.wrap(bytes));
        return this;
    }

    public boolean isBinaryExtra() {
        return this.binaryExtra != null;
    }

    /**
     * This stores whatever CompareUtils.rightSize returns as the new binaryExtra before returning
     * that buffer's backing array, so even a read has the side effect of replacing the field.
     * ByteBuffer.array throws for read-only buffers and for buffers without an accessible array.
     */
    public byte[] getBinaryExtraBytes() {
        setBinaryExtra(CompareUtils.rightSize(this.binaryExtra));
        return this.binaryExtra.array();
    }

    public PushActionNotification setExtra(Map<String, String> map) {
        this.extra = map;
        return this;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    public boolean isExtra() {
        return this.extra != null;
    }

    public PushActionNotification setPackageName(String str) {
        this.packageName = str;
        return this;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isPackageName() {
        return this.packageName != null;
    }

    public boolean isPayload() {
        return this.payload != null;
    }

    /**
     * This reports bit 0, not the requireAck value: true means a value has been set. After
     * setRequireAck(false), for example, it returns true.
     */
    public boolean isRequireAck() {
        return this.optionalFlags.get(0);
    }

    /**
     * Passing false clears only the presence bit and leaves requireAck unchanged, which makes a
     * later read fail unless field 6 arrives.
     */
    public void markRequireAckSet(boolean value) {
        this.optionalFlags.set(0, value);
    }

    /**
     * Any argument, false included, marks bit 0, because the bit records that a value was given
     * and not what that value is.
     */
    public PushActionNotification setRequireAck(boolean value) {
        this.requireAck = value;
        markRequireAckSet(true);
        return this;
    }

    public boolean isDebug() {
        return this.debug != null;
    }

    public Target getTarget() {
        return this.target;
    }

    public boolean isTarget() {
        return this.target != null;
    }

    public boolean isCategory() {
        return this.category != null;
    }

    public boolean isRegId() {
        return this.regId != null;
    }

    public boolean isAliasName() {
        return this.aliasName != null;
    }

    /**
     * This changes only bit 1; the createdTs value is left as it is.
     */
    public void markCreatedTsSet(boolean value) {
        this.optionalFlags.set(1, value);
    }

    /**
     * This reports bit 1. A createdTs of 0 with the bit set still counts as present and is
     * written.
     */
    public boolean isCreatedTs() {
        return this.optionalFlags.get(1);
    }

    /**
     * This returns bit 2, not the stored flag. After reading field 20 with the value false it
     * returns true while alreadyLogClickInXmq stays false.
     */
    public boolean isAlreadyLogClickInXmq() {
        return this.optionalFlags.get(2);
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // The id check runs before anything reaches the protocol, so a missing id throws
        // MissingFieldException without a partial struct being written.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // Both tests here come down to the same non-null check, because isDebug and isTarget test
        // only for null.
        if (this.debug != null && isDebug()) {
            protocol.writeFieldBegin(DEBUG_FIELD_DESC);
            protocol.writeString(this.debug);
            protocol.writeFieldEnd();
        }
        if (this.target != null && isTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        // By this point validate has already guaranteed a non-null id, so this field is always
        // written.
        if (this.id != null) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (!(this.appId == null || !isAppId())) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appId);
            protocol.writeFieldEnd();
        }
        if (!(this.type == null || !isType())) {
            protocol.writeFieldBegin(TYPE_FIELD_DESC);
            protocol.writeString(this.type);
            protocol.writeFieldEnd();
        }
        // requireAck is written on every call, whatever bit 0 says, so a default-constructed
        // instance sends true.
        protocol.writeFieldBegin(REQUIRE_ACK_FIELD_DESC);
        protocol.writeBool(this.requireAck);
        protocol.writeFieldEnd();
        if (!(this.payload == null || !isPayload())) {
            protocol.writeFieldBegin(PAYLOAD_FIELD_DESC);
            protocol.writeString(this.payload);
            protocol.writeFieldEnd();
        }
        if (!(this.extra == null || !isExtra())) {
            protocol.writeFieldBegin(EXTRA_FIELD_DESC);
            // The map header carries type code 11 for both keys and values plus the entry count,
            // and keys and values then follow as alternating strings in the map's iteration order.
            protocol.writeMapBegin(new MapHeader((byte) 11, (byte) 11, this.extra.size()));
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                protocol.writeString(entry.getKey());
                protocol.writeString(entry.getValue());
            }
            protocol.writeMapEnd();
            protocol.writeFieldEnd();
        }
        if (!(this.packageName == null || !isPackageName())) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (!(this.category == null || !isCategory())) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        if (!(this.regId == null || !isRegId())) {
            protocol.writeFieldBegin(REG_ID_FIELD_DESC);
            protocol.writeString(this.regId);
            protocol.writeFieldEnd();
        }
        if (!(this.aliasName == null || !isAliasName())) {
            protocol.writeFieldBegin(ALIAS_NAME_FIELD_DESC);
            protocol.writeString(this.aliasName);
            protocol.writeFieldEnd();
        }
        if (!(this.binaryExtra == null || !isBinaryExtra())) {
            protocol.writeFieldBegin(BINARY_EXTRA_FIELD_DESC);
            protocol.writeBinary(this.binaryExtra);
            protocol.writeFieldEnd();
        }
        // createdTs and alreadyLogClickInXmq are written only when their presence bits are set,
        // independent of their values.
        if (isCreatedTs()) {
            protocol.writeFieldBegin(CREATED_TS_FIELD_DESC);
            protocol.writeI64(this.createdTs);
            protocol.writeFieldEnd();
        }
        if (isAlreadyLogClickInXmq()) {
            protocol.writeFieldBegin(ALREADY_LOG_FIELD_DESC);
            protocol.writeBool(this.alreadyLogClickInXmq);
            protocol.writeFieldEnd();
        }
        // The stop marker is what ends the loop in read, which leaves the loop on a field header
        // whose type is 0.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(Protocol protocol) throws ThriftException {
        // Fields may arrive in any order, and a repeated id overwrites the earlier value. Nothing
        // is cleared before reading, so fields missing from the stream keep whatever this instance
        // already held.
        protocol.readStructBegin();
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            byte b = field.type;
            // A type of 0 signals the end of the struct, and the else branch below handles it.
            if (b != 0) {
                switch (field.fieldId) {
                    case 1:
                        // Every case accepts a field only when its type code matches the expected
                        // one. On a mismatch, ProtocolUtil.skip consumes the value so the stream
                        // stays aligned, and the field keeps its previous value.
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.debug = protocol.readString();
                            break;
                        }
                    case 2:
                        if (b != 12) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            // target is assigned before its fields are read, so if
                            // Target.read throws, this instance keeps a partly filled
                            // target.
                            Target commandTarget = new Target();
                            this.target = commandTarget;
                            commandTarget.read(protocol);
                            break;
                        }
                    case 3:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.id = protocol.readString();
                            break;
                        }
                    case 4:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.appId = protocol.readString();
                            break;
                        }
                    case 5:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.type = protocol.readString();
                            break;
                        }
                    case 6:
                        if (b != 2) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            // Setting bit 0 here is what lets the requireAck check after the loop
                            // succeed.
                            this.requireAck = protocol.readBool();
                            markRequireAckSet(true);
                            break;
                        }
                    case 7:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.payload = protocol.readString();
                            break;
                        }
                    case 8:
                        if (b != 13) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            MapHeader mapHeader = protocol.readMapBegin();
                            // The initial capacity is twice the announced count; a header
                            // announcing 6 entries gives a HashMap sized 12. Duplicate keys in the
                            // stream collapse, with the last value winning through put. A negative
                            // size makes the HashMap constructor throw IllegalArgumentException.
                            this.extra = new HashMap<>(mapHeader.size * 2);
                            for (int i = 0; i < mapHeader.size; i++) {
                                this.extra.put(protocol.readString(), protocol.readString());
                            }
                            protocol.readMapEnd();
                            break;
                        }
                    case 9:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.packageName = protocol.readString();
                            break;
                        }
                    case 10:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.category = protocol.readString();
                            break;
                        }
                    case 12:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.regId = protocol.readString();
                            break;
                        }
                    case 13:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.aliasName = protocol.readString();
                            break;
                        }
                    case 14:
                        if (b != 11) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            // The buffer comes from protocol.readBinary and replaces any previous
                            // binaryExtra outright.
                            this.binaryExtra = protocol.readBinary();
                            break;
                        }
                    case 15:
                        if (b != 10) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            // The value and its presence bit are set together, so write and
                            // toString will include the value later.
                            this.createdTs = protocol.readI64();
                            markCreatedTsSet(true);
                            break;
                        }
                    case 20:
                        if (b != 2) {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        } else {
                            this.alreadyLogClickInXmq = protocol.readBool();
                            markAlreadyLogSet(true);
                            break;
                        }
                    // Unknown ids, including 11 and 16 to 19, are skipped by type so that later
                    // fields can still be parsed.
                    default:
                        ProtocolUtil.skip(protocol, b);
                        break;
                }
                // readFieldEnd runs after every non-stop field, whether it was stored or skipped.
                protocol.readFieldEnd();
            } else {
                protocol.readStructEnd();
                // Bit 0 may have been set before read was called. An instance built with the
                // two-argument constructor passes even when the stream has no field 6. After that
                // check, validate rejects a result that has no id from either the stream or
                // earlier state.
                if (isRequireAck()) {
                    validate();
                    return;
                }
                // The message embeds toString of the partly read state, so it shows which fields
                // did arrive.
                throw new MissingFieldException("Required field 'requireAck' was not found in serialized data! Struct: " + toString());
            }
        }
    }

    /**
     * Only id is checked here; the presence of requireAck is enforced solely at the end of read.
     */
    public void validate() throws MissingFieldException {
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
    }

    @Override
    public String toString() {
        // debug and target are printed only when present, and id is always printed, as "null" if
        // unset. The first flag matters only before id; every item after it gets a ", " prefix.
        // With only id "a" set on a default instance, the result is
        // "XmPushActionNotification(id:a, requireAck:true)".
        StringBuilder sb = new StringBuilder("XmPushActionNotification(");
        boolean first = true;
        if (isDebug()) {
            sb.append("debug:");
            String value = this.debug;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
            first = false;
        }
        if (isTarget()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("target:");
            Target commandTarget = this.target;
            if (commandTarget == null) {
                sb.append("null");
            } else {
                sb.append(commandTarget);
            }
            first = false;
        }
        if (!first) {
            sb.append(", ");
        }
        sb.append("id:");
        String idValue = this.id;
        if (idValue == null) {
            sb.append("null");
        } else {
            sb.append(idValue);
        }
        if (isAppId()) {
            sb.append(", ");
            sb.append("appId:");
            String value = this.appId;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        if (isType()) {
            sb.append(", ");
            sb.append("type:");
            String value = this.type;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        // requireAck is printed every time, showing its value and not bit 0.
        sb.append(", ");
        sb.append("requireAck:");
        sb.append(this.requireAck);
        if (isPayload()) {
            sb.append(", ");
            sb.append("payload:");
            String value = this.payload;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        if (isExtra()) {
            sb.append(", ");
            sb.append("extra:");
            Map<String, String> map = this.extra;
            if (map == null) {
                sb.append("null");
            } else {
                sb.append(map);
            }
        }
        if (isPackageName()) {
            sb.append(", ");
            sb.append("packageName:");
            String value = this.packageName;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        if (isCategory()) {
            sb.append(", ");
            sb.append("category:");
            String value = this.category;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        if (isRegId()) {
            sb.append(", ");
            sb.append("regId:");
            String value = this.regId;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        if (isAliasName()) {
            sb.append(", ");
            sb.append("aliasName:");
            String value = this.aliasName;
            if (value == null) {
                sb.append("null");
            } else {
                sb.append(value);
            }
        }
        if (isBinaryExtra()) {
            sb.append(", ");
            sb.append("binaryExtra:");
            ByteBuffer byteBuffer = this.binaryExtra;
            if (byteBuffer == null) {
                sb.append("null");
            } else {
                // Bytes are formatted by CompareUtils.appendBuffer, not by ByteBuffer.toString.
                CompareUtils.appendBuffer(byteBuffer, sb);
            }
        }
        // createdTs and alreadyLogClickInXmq are printed only when their bits are set, the same
        // rule write uses.
        if (isCreatedTs()) {
            sb.append(", ");
            sb.append("createdTs:");
            sb.append(this.createdTs);
        }
        if (isAlreadyLogClickInXmq()) {
            sb.append(", ");
            sb.append("alreadyLogClickInXmq:");
            sb.append(this.alreadyLogClickInXmq);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Any object that passes the instanceof test, subclasses included, is compared field by field
     * through isEqualTo.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PushActionNotification) {
            return isEqualTo((PushActionNotification) obj);
        }
        return false;
    }

    /**
     * For each field, both absent counts as a match, one present is a mismatch, and both present
     * compares the values. requireAck is compared by value alone, ignoring bit 0. createdTs and
     * alreadyLogClickInXmq are compared only when both bits are set: two instances whose createdTs
     * bits are clear match even when the stored longs differ.
     */
    public boolean isEqualTo(PushActionNotification pushActionNotification) {
        if (pushActionNotification == null) {
            return false;
        }
        boolean isDebug = isDebug();
        boolean isDebug2 = pushActionNotification.isDebug();
        if ((isDebug || isDebug2) && !(isDebug && isDebug2 && this.debug.equals(pushActionNotification.debug))) {
            return false;
        }
        boolean isTarget = isTarget();
        boolean isTarget2 = pushActionNotification.isTarget();
        // Nested targets are compared with Target.isEqualTo rather than equals.
        if ((isTarget || isTarget2) && !(isTarget && isTarget2 && this.target.isEqualTo(pushActionNotification.target))) {
            return false;
        }
        boolean isId = isId();
        boolean isId2 = pushActionNotification.isId();
        if ((isId || isId2) && !(isId && isId2 && this.id.equals(pushActionNotification.id))) {
            return false;
        }
        boolean isAppId = isAppId();
        boolean isAppId2 = pushActionNotification.isAppId();
        if ((isAppId || isAppId2) && !(isAppId && isAppId2 && this.appId.equals(pushActionNotification.appId))) {
            return false;
        }
        boolean isType = isType();
        boolean isType2 = pushActionNotification.isType();
        if ((isType || isType2) && !(isType && isType2 && this.type.equals(pushActionNotification.type))) {
            return false;
        }
        if (this.requireAck != pushActionNotification.requireAck) {
            return false;
        }
        boolean isPayload = isPayload();
        boolean isPayload2 = pushActionNotification.isPayload();
        if ((isPayload || isPayload2) && !(isPayload && isPayload2 && this.payload.equals(pushActionNotification.payload))) {
            return false;
        }
        boolean isExtra = isExtra();
        boolean isExtra2 = pushActionNotification.isExtra();
        if ((isExtra || isExtra2) && !(isExtra && isExtra2 && this.extra.equals(pushActionNotification.extra))) {
            return false;
        }
        boolean isPackageName = isPackageName();
        boolean isPackageName2 = pushActionNotification.isPackageName();
        if ((isPackageName || isPackageName2) && !(isPackageName && isPackageName2 && this.packageName.equals(pushActionNotification.packageName))) {
            return false;
        }
        boolean isCategory = isCategory();
        boolean isCategory2 = pushActionNotification.isCategory();
        if ((isCategory || isCategory2) && !(isCategory && isCategory2 && this.category.equals(pushActionNotification.category))) {
            return false;
        }
        boolean isRegId = isRegId();
        boolean isRegId2 = pushActionNotification.isRegId();
        if ((isRegId || isRegId2) && !(isRegId && isRegId2 && this.regId.equals(pushActionNotification.regId))) {
            return false;
        }
        boolean isAliasName = isAliasName();
        boolean isAliasName2 = pushActionNotification.isAliasName();
        if ((isAliasName || isAliasName2) && !(isAliasName && isAliasName2 && this.aliasName.equals(pushActionNotification.aliasName))) {
            return false;
        }
        boolean isBinaryExtra = isBinaryExtra();
        boolean isBinaryExtra2 = pushActionNotification.isBinaryExtra();
        // ByteBuffer.equals compares only the remaining bytes, so buffer positions affect the
        // result.
        if ((isBinaryExtra || isBinaryExtra2) && !(isBinaryExtra && isBinaryExtra2 && this.binaryExtra.equals(pushActionNotification.binaryExtra))) {
            return false;
        }
        boolean isCreatedTs = isCreatedTs();
        boolean isCreatedTs2 = pushActionNotification.isCreatedTs();
        if ((isCreatedTs || isCreatedTs2) && !(isCreatedTs && isCreatedTs2 && this.createdTs == pushActionNotification.createdTs)) {
            return false;
        }
        boolean isAlreadyLogClickInXmq = isAlreadyLogClickInXmq();
        boolean isAlreadyLogClickInXmq2 = pushActionNotification.isAlreadyLogClickInXmq();
        return !(isAlreadyLogClickInXmq || isAlreadyLogClickInXmq2) || (isAlreadyLogClickInXmq && isAlreadyLogClickInXmq2 && this.alreadyLogClickInXmq == pushActionNotification.alreadyLogClickInXmq);
    }

    /**
     * The same value is returned for every instance, which stays consistent with equals whatever
     * fields differ.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * The argument is cast directly, so any object of another type raises ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareToAction((PushActionNotification) obj);
    }

    /**
     * Instances of different classes are ordered by class name first. After that, each field in id
     * order compares presence first and then, when both are present, the values through
     * CompareUtils.compare. Presence uses Boolean order, so absent sorts before present: a null
     * debug against "x" gives a negative result. Unlike isEqualTo, requireAck is ordered by bit 0
     * before its value.
     */
    public int compareToAction(PushActionNotification pushActionNotification) {
        if (!getClass().equals(pushActionNotification.getClass())) {
            return getClass().getName().compareTo(pushActionNotification.getClass().getName());
        }
        int compare = Boolean.valueOf(isDebug()).compareTo(Boolean.valueOf(pushActionNotification.isDebug()));
        if (compare != 0) {
            return compare;
        }
        if (isDebug() && (compare = CompareUtils.compare(this.debug, pushActionNotification.debug)) != 0) {
            return compare;
        }
        int compare2 = Boolean.valueOf(isTarget()).compareTo(Boolean.valueOf(pushActionNotification.isTarget()));
        if (compare2 != 0) {
            return compare2;
        }
        if (isTarget() && (compare2 = CompareUtils.compare(this.target, pushActionNotification.target)) != 0) {
            return compare2;
        }
        int compare3 = Boolean.valueOf(isId()).compareTo(Boolean.valueOf(pushActionNotification.isId()));
        if (compare3 != 0) {
            return compare3;
        }
        if (isId() && (compare3 = CompareUtils.compare(this.id, pushActionNotification.id)) != 0) {
            return compare3;
        }
        int compare4 = Boolean.valueOf(isAppId()).compareTo(Boolean.valueOf(pushActionNotification.isAppId()));
        if (compare4 != 0) {
            return compare4;
        }
        if (isAppId() && (compare4 = CompareUtils.compare(this.appId, pushActionNotification.appId)) != 0) {
            return compare4;
        }
        int compare5 = Boolean.valueOf(isType()).compareTo(Boolean.valueOf(pushActionNotification.isType()));
        if (compare5 != 0) {
            return compare5;
        }
        if (isType() && (compare5 = CompareUtils.compare(this.type, pushActionNotification.type)) != 0) {
            return compare5;
        }
        int compare6 = Boolean.valueOf(isRequireAck()).compareTo(Boolean.valueOf(pushActionNotification.isRequireAck()));
        if (compare6 != 0) {
            return compare6;
        }
        // The requireAck values are compared only when bit 0 is set on both sides; when both bits
        // are clear the field ties regardless of value.
        if (isRequireAck() && (compare6 = CompareUtils.compare(this.requireAck, pushActionNotification.requireAck)) != 0) {
            return compare6;
        }
        int compare7 = Boolean.valueOf(isPayload()).compareTo(Boolean.valueOf(pushActionNotification.isPayload()));
        if (compare7 != 0) {
            return compare7;
        }
        if (isPayload() && (compare7 = CompareUtils.compare(this.payload, pushActionNotification.payload)) != 0) {
            return compare7;
        }
        int compare8 = Boolean.valueOf(isExtra()).compareTo(Boolean.valueOf(pushActionNotification.isExtra()));
        if (compare8 != 0) {
            return compare8;
        }
        if (isExtra() && (compare8 = CompareUtils.compare(this.extra, pushActionNotification.extra)) != 0) {
            return compare8;
        }
        int compare9 = Boolean.valueOf(isPackageName()).compareTo(Boolean.valueOf(pushActionNotification.isPackageName()));
        if (compare9 != 0) {
            return compare9;
        }
        if (isPackageName() && (compare9 = CompareUtils.compare(this.packageName, pushActionNotification.packageName)) != 0) {
            return compare9;
        }
        int compare10 = Boolean.valueOf(isCategory()).compareTo(Boolean.valueOf(pushActionNotification.isCategory()));
        if (compare10 != 0) {
            return compare10;
        }
        if (isCategory() && (compare10 = CompareUtils.compare(this.category, pushActionNotification.category)) != 0) {
            return compare10;
        }
        int compare11 = Boolean.valueOf(isRegId()).compareTo(Boolean.valueOf(pushActionNotification.isRegId()));
        if (compare11 != 0) {
            return compare11;
        }
        if (isRegId() && (compare11 = CompareUtils.compare(this.regId, pushActionNotification.regId)) != 0) {
            return compare11;
        }
        int compare12 = Boolean.valueOf(isAliasName()).compareTo(Boolean.valueOf(pushActionNotification.isAliasName()));
        if (compare12 != 0) {
            return compare12;
        }
        if (isAliasName() && (compare12 = CompareUtils.compare(this.aliasName, pushActionNotification.aliasName)) != 0) {
            return compare12;
        }
        int compare13 = Boolean.valueOf(isBinaryExtra()).compareTo(Boolean.valueOf(pushActionNotification.isBinaryExtra()));
        if (compare13 != 0) {
            return compare13;
        }
        if (isBinaryExtra() && (compare13 = CompareUtils.compare(this.binaryExtra, pushActionNotification.binaryExtra)) != 0) {
            return compare13;
        }
        int compare14 = Boolean.valueOf(isCreatedTs()).compareTo(Boolean.valueOf(pushActionNotification.isCreatedTs()));
        if (compare14 != 0) {
            return compare14;
        }
        if (isCreatedTs() && (compare14 = CompareUtils.compare(this.createdTs, pushActionNotification.createdTs)) != 0) {
            return compare14;
        }
        int compare15 = Boolean.valueOf(isAlreadyLogClickInXmq()).compareTo(Boolean.valueOf(pushActionNotification.isAlreadyLogClickInXmq()));
        if (compare15 != 0) {
            return compare15;
        }
        // The last field decides only when every earlier field tied; if neither side has bit 2,
        // compare15 is 0 and the instances compare as equal.
        return isAlreadyLogClickInXmq() ? CompareUtils.compare(this.alreadyLogClickInXmq, pushActionNotification.alreadyLogClickInXmq) : compare15;
    }

    /**
     * Assigning alreadyLogClickInXmq alone does not make write or toString include it; bit 2 must
     * be set here as well.
     */
    public void markAlreadyLogSet(boolean value) {
        this.optionalFlags.set(2, value);
    }
}
