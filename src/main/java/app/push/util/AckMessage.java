/*
 * Holds one acknowledgement record of twenty fields and converts it to and from a field-tagged
 * binary protocol. Each field has a numeric id and a one-byte type code. read() walks the incoming
 * fields in a loop, keeps those whose id and type match, and skips the rest; write() emits only
 * the fields that are present. A field of object type counts as present when it is non-null. The
 * five primitive fields record presence in a shared BitSet instead, which the setters, read(),
 * write(), compareWith(), matches() and toString() all consult. read() requires messageTs, and
 * validate() requires id and appId both after reading and before writing.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements PushStruct, so callers can serialize it through the read/write pair, order it through
 * compareTo and compare it through equals.
 */
public class AckMessage implements PushStruct, Serializable, Cloneable {
    /**
     * Struct descriptor passed to writeStructBegin at the start of every write(); read() never
     * uses it.
     */
    private static final StructDescriptor ACK_STRUCT_DESC = new StructDescriptor("XmPushActionAckMessage");
    /**
     * Each descriptor carries a wire type code and a field id, which write() emits before the
     * value. Type 11 is read and written as a string here, 12 as a nested struct, 10 as a 64-bit
     * integer, 2 as a boolean, 6 as a 16-bit integer, 8 as a 32-bit integer and 13 as a map.
     */
    private static final ThriftField DEBUG_FIELD_DESC = new ThriftField("", (byte) 11, (short) 1);
    /**
     * Type 12 marks a nested struct: read() fills target by delegating to Target.read, and write()
     * delegates to target.write.
     */
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    /**
     * Field id 5 with type 10 (64-bit) is the only field that read() insists on; a stream without
     * it makes read() throw.
     */
    private static final ThriftField MESSAGE_TS_FIELD_DESC = new ThriftField("", (byte) 10, (short) 5);
    private static final ThriftField TOPIC_FIELD_DESC = new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField ALIAS_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField REQUEST_FIELD_DESC = new ThriftField("", (byte) 12, (short) 8);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 10);
    /**
     * Type 2 means boolean. Because a boolean has no null state, its presence is tracked in bit 1
     * of setFields rather than by a null check.
     */
    private static final ThriftField IS_ONLINE_FIELD_DESC = new ThriftField("", (byte) 2, (short) 11);
    private static final ThriftField REG_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 12);
    private static final ThriftField CALLBACK_URL_FIELD_DESC = new ThriftField("", (byte) 11, (short) 13);
    private static final ThriftField USER_ACCOUNT_FIELD_DESC = new ThriftField("", (byte) 11, (short) 14);
    /**
     * Type 6 is a 16-bit integer, written with writeI16 and read with readI16. The geoMsgStatus
     * descriptor on the next line shares this type.
     */
    private static final ThriftField DEVICE_STATUS_FIELD_DESC = new ThriftField("", (byte) 6, (short) 15);
    private static final ThriftField GEO_MSG_STATUS_FIELD_DESC = new ThriftField("", (byte) 6, (short) 16);
    /**
     * Field ids jump from 16 to 20. Incoming ids 17 to 19 therefore fall into the default branch
     * of read() and are skipped.
     */
    private static final ThriftField IMEI_MD5_FIELD_DESC = new ThriftField("", (byte) 11, (short) 20);
    private static final ThriftField DEVICE_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 21);
    /**
     * Type 8 is a 32-bit integer; passThrough's presence lives in bit 4 of setFields.
     */
    private static final ThriftField PASS_THROUGH_FIELD_DESC = new ThriftField("", (byte) 8, (short) 22);
    /**
     * Type 13 is a map. write() declares string keys and string values for it, and read() reads
     * each entry as two strings.
     */
    private static final ThriftField EXTRA_FIELD_DESC = new ThriftField("", (byte) 13, (short) 23);
    /**
     * Each reference-typed field counts as present exactly when it is non-null, which is what the
     * has*() methods test. Assigning null removes the field from the output of write().
     */
    public String debug;
    public Target target;
    public String id;
    public String appId;
    /**
     * Primitive field. Its presence is bit 0 of setFields, so a value of 0 with the bit clear
     * differs from an explicit 0 in compareWith() and toString().
     */
    public long messageTs;
    public String topic;
    public String aliasName;
    public PushRequest request;
    public String packageName;
    public String category;
    /**
     * Presence is bit 1 of setFields. The constructor assigns false without setting the bit, so
     * isOnline is left out of write() until a reader or caller sets the flag.
     */
    public boolean isOnline;
    public String regId;
    public String callbackUrl;
    public String userAccount;
    public short deviceStatus;
    public short geoMsgStatus;
    public String imeiMd5;
    public String deviceId;
    public int passThrough;
    /**
     * Key/value strings. read() builds this map from scratch, so any previous contents are
     * discarded when field 23 arrives.
     */
    public Map<String, String> extra;
    // Tracks which primitive fields have been explicitly set
    private BitSet setFields;

    /**
     * Sizes the BitSet for the five presence flags: messageTs (0), isOnline (1), deviceStatus (2),
     * geoMsgStatus (3) and passThrough (4).
     */
    public AckMessage() {
        setFields = new BitSet(5);
        // Assigns the default value only; isOnlineSet() still returns false afterwards.
        this.isOnline = false;
    }

    /**
     * Bit 0 is set by setMessageTs() or by read() when field 5 arrives with type 10.
     */
    public boolean isMessageTsSet() {
        return setFields.get(0);
    }

    /**
     * Toggles only the presence bit and leaves the stored long untouched, so clearing it makes
     * compareWith() and toString() ignore messageTs.
     */
    public void setMessageTsSet(boolean set) {
        setFields.set(0, set);
    }


    /**
     * Orders two records field by field in id order and returns the first non-zero result. For
     * each field, presence is compared before the value, so a record that lacks a field sorts
     * before one that has it. A null argument throws NullPointerException at the getClass() call.
     */
    public int compareWith(AckMessage other) {
        // Instances of different runtime classes are ordered by class name, so a subclass instance
        // never reaches the field comparisons.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;

        // Boolean ordering puts false before true. If this has debug and other does not,
        // TRUE.compareTo(FALSE) gives 1 and this sorts after other.
        lastComparison = Boolean.valueOf(hasDebug()).compareTo(other.hasDebug());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides hold the field, since the presence check above
        // has already returned on any mismatch.
        if (hasDebug()) {
            lastComparison = CompareUtils.compare(this.debug, other.debug);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasTarget()).compareTo(other.hasTarget());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasTarget()) {
            lastComparison = CompareUtils.compare(this.target, other.target);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasId()).compareTo(other.hasId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasId()) {
            lastComparison = CompareUtils.compare(this.id, other.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasAppId()).compareTo(other.hasAppId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasAppId()) {
            lastComparison = CompareUtils.compare(this.appId, other.appId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // messageTs uses the BitSet flag for presence rather than a null test, so two records that
        // both lack the flag compare equal here even when their stored longs differ.
        lastComparison = Boolean.valueOf(isMessageTsSet()).compareTo(other.isMessageTsSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isMessageTsSet()) {
            lastComparison = CompareUtils.compare(this.messageTs, other.messageTs);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasTopic()).compareTo(other.hasTopic());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasTopic()) {
            lastComparison = CompareUtils.compare(this.topic, other.topic);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasAliasName()).compareTo(other.hasAliasName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasAliasName()) {
            lastComparison = CompareUtils.compare(this.aliasName, other.aliasName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasRequest()).compareTo(other.hasRequest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasRequest()) {
            lastComparison = CompareUtils.compare(this.request, other.request);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasPackageName()).compareTo(other.hasPackageName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasPackageName()) {
            lastComparison = CompareUtils.compare(this.packageName, other.packageName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasCategory()).compareTo(other.hasCategory());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasCategory()) {
            lastComparison = CompareUtils.compare(this.category, other.category);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // isOnline likewise compares by flag first, then by value through CompareUtils.
        lastComparison = Boolean.valueOf(isOnlineSet()).compareTo(other.isOnlineSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isOnlineSet()) {
            lastComparison = CompareUtils.compare(this.isOnline, other.isOnline);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasRegId()).compareTo(other.hasRegId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasRegId()) {
            lastComparison = CompareUtils.compare(this.regId, other.regId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasCallbackUrl()).compareTo(other.hasCallbackUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasCallbackUrl()) {
            lastComparison = CompareUtils.compare(this.callbackUrl, other.callbackUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasUserAccount()).compareTo(other.hasUserAccount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasUserAccount()) {
            lastComparison = CompareUtils.compare(this.userAccount, other.userAccount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isDeviceStatusSet()).compareTo(other.isDeviceStatusSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isDeviceStatusSet()) {
            lastComparison = CompareUtils.compare(this.deviceStatus, other.deviceStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isGeoMsgStatusSet()).compareTo(other.isGeoMsgStatusSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isGeoMsgStatusSet()) {
            lastComparison = CompareUtils.compare(this.geoMsgStatus, other.geoMsgStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasImeiMd5()).compareTo(other.hasImeiMd5());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasImeiMd5()) {
            lastComparison = CompareUtils.compare(this.imeiMd5, other.imeiMd5);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(hasDeviceId()).compareTo(other.hasDeviceId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasDeviceId()) {
            lastComparison = CompareUtils.compare(this.deviceId, other.deviceId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isPassThroughSet()).compareTo(other.isPassThroughSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isPassThroughSet()) {
            lastComparison = CompareUtils.compare(this.passThrough, other.passThrough);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // The extra map is the last field compared. Its ordering is delegated to CompareUtils.
        lastComparison = Boolean.valueOf(hasExtra()).compareTo(other.hasExtra());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasExtra()) {
            lastComparison = CompareUtils.compare(this.extra, other.extra);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero is returned only when every field matched in both presence and value.
        return 0;
    }


    /**
     * Reads fields until the stop marker and then enforces the required fields. A field that
     * repeats overwrites the earlier value, because each case simply assigns.
     */
    @Override
    public void read(Protocol _iprot) throws ThriftException {
        _iprot.readStructBegin();
        // Each pass consumes one field header plus its value, or skips the value, and finishes
        // with readFieldEnd.
        while (true) {
            ThriftField schemeField = _iprot.readFieldBegin();
            // Type 0 is the stop marker that write() emits through writeFieldStop, and it ends the
            // loop.
            if (schemeField.type == 0) {
                break;
            }
            // Dispatches on the field id. Within each case, the wire type must match the declared
            // type or the value is skipped; this keeps the stream aligned instead of reading bytes
            // with the wrong layout.
            switch (schemeField.fieldId) {
                case 1:
                    // On a type mismatch the whole value is skipped with ProtocolUtil.skip, so the
                    // field keeps its previous value. For a primitive field, its presence flag
                    // stays unchanged.
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.debug = _iprot.readString();
                        break;
                    }
                case 2:
                    if (schemeField.type != 12) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        // Creates a fresh Target before delegating, so the nested struct replaces
                        // any earlier object rather than merging into it.
                        this.target = new Target();
                        this.target.read(_iprot);
                        break;
                    }
                case 3:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.id = _iprot.readString();
                        break;
                    }
                case 4:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.appId = _iprot.readString();
                        break;
                    }
                case 5:
                    if (schemeField.type != 10) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.messageTs = _iprot.readI64();
                        // Marks presence so the required-field check after the loop passes.
                        setMessageTsSet(true);
                        break;
                    }
                case 6:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.topic = _iprot.readString();
                        break;
                    }
                case 7:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.aliasName = _iprot.readString();
                        break;
                    }
                case 8:
                    if (schemeField.type != 12) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.request = new PushRequest();
                        this.request.read(_iprot);
                        break;
                    }
                case 9:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.packageName = _iprot.readString();
                        break;
                    }
                case 10:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.category = _iprot.readString();
                        break;
                    }
                case 11:
                    if (schemeField.type != 2) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        // isOnline must set its flag here, since the constructor's false default
                        // carries no flag.
                        this.isOnline = _iprot.readBool();
                        setIsOnlineSet(true);
                        break;
                    }
                case 12:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.regId = _iprot.readString();
                        break;
                    }
                case 13:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.callbackUrl = _iprot.readString();
                        break;
                    }
                case 14:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.userAccount = _iprot.readString();
                        break;
                    }
                case 15:
                    if (schemeField.type != 6) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        // deviceStatus and geoMsgStatus both read 16-bit values and set bits 2 and
                        // 3 respectively.
                        this.deviceStatus = _iprot.readI16();
                        setDeviceStatusSet(true);
                        break;
                    }
                case 16:
                    if (schemeField.type != 6) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.geoMsgStatus = _iprot.readI16();
                        setGeoMsgStatusSet(true);
                        break;
                    }
                // Ids 20 to 23 follow the gap after 16. An id that matches no case goes to the
                // default branch.
                case 20:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.imeiMd5 = _iprot.readString();
                        break;
                    }
                case 21:
                    if (schemeField.type != 11) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.deviceId = _iprot.readString();
                        break;
                    }
                case 22:
                    if (schemeField.type != 8) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        this.passThrough = _iprot.readI32();
                        setPassThroughSet(true);
                        break;
                    }
                case 23:
                    if (schemeField.type != 13) {
                        ProtocolUtil.skip(_iprot, schemeField.type);
                        break;
                    } else {
                        // The map header supplies the entry count. Each entry is then read as a
                        // key string followed by a value string.
                        MapHeader mapHeader = _iprot.readMapBegin();
                        // Initial capacity is twice the entry count. For example, 6 entries give a
                        // capacity of 12, which keeps a HashMap with the default 0.75 load factor
                        // from resizing while the entries are inserted.
                        this.extra = new HashMap(mapHeader.size * 2);
                        for (int i = 0; i < mapHeader.size; i++) {
                            String key = null;
                            String value = null;
                            key = _iprot.readString();
                            value = _iprot.readString();
                            // A duplicate key in the stream overwrites the earlier entry, so the
                            // map can end up smaller than mapHeader.size.
                            this.extra.put(key, value);
                        }
                        _iprot.readMapEnd();
                        break;
                    }
                // Unknown field ids are skipped with their full value, which lets records carrying
                // extra fields still be read.
                default:
                    ProtocolUtil.skip(_iprot, schemeField.type);
                    break;
            }
            // Closes the field in every branch, whether the value was read or skipped.
            _iprot.readFieldEnd();
        }
        _iprot.readStructEnd();
        // Runs after readStructEnd, so the whole struct is consumed before a missing messageTs
        // raises MissingFieldException; the message includes toString() of what was read.
        if (!isMessageTsSet()) {
            throw new MissingFieldException("Required field 'messageTs' was not found in serialized data! Struct: " + toString());
        }
        // Then requires id and appId, which are checked by null test because they carry no
        // presence bits.
        validate();
    }

    /**
     * Sets presence bit 2 together with the value; assigning the public field directly would leave
     * the flag clear and the value out of write().
     */
    public AckMessage setDeviceStatus(short deviceStatus) {
        this.deviceStatus = deviceStatus;
        setDeviceStatusSet(true);
        return this;
    }

    /**
     * Validates and then emits the present fields in id order, finishing with a stop marker. A
     * failed validation throws before writeStructBegin, so nothing is written for an invalid
     * record.
     */
    @Override
    public void write(Protocol _oprot) throws ThriftException {
        // Throws MissingFieldException if id or appId is null.
        validate();
        _oprot.writeStructBegin(ACK_STRUCT_DESC);
        // Optional reference fields are written only when non-null.
        if (this.debug != null && hasDebug()) {
            _oprot.writeFieldBegin(DEBUG_FIELD_DESC);
            _oprot.writeString(this.debug);
            _oprot.writeFieldEnd();
        }
        if (this.target != null && hasTarget()) {
            _oprot.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(_oprot);
            _oprot.writeFieldEnd();
        }
        // id and appId are checked only for null, and validate() above has already guaranteed both
        // are non-null, so they are always written.
        if (this.id != null) {
            _oprot.writeFieldBegin(ID_FIELD_DESC);
            _oprot.writeString(this.id);
            _oprot.writeFieldEnd();
        }
        if (this.appId != null) {
            _oprot.writeFieldBegin(APP_ID_FIELD_DESC);
            _oprot.writeString(this.appId);
            _oprot.writeFieldEnd();
        }
        // messageTs is written unconditionally, without a flag check. An instance whose flag was
        // never set still emits the stored long, 0 by default.
        _oprot.writeFieldBegin(MESSAGE_TS_FIELD_DESC);
        _oprot.writeI64(this.messageTs);
        _oprot.writeFieldEnd();
        if (this.topic != null && hasTopic()) {
            _oprot.writeFieldBegin(TOPIC_FIELD_DESC);
            _oprot.writeString(this.topic);
            _oprot.writeFieldEnd();
        }
        if (this.aliasName != null && hasAliasName()) {
            _oprot.writeFieldBegin(ALIAS_NAME_FIELD_DESC);
            _oprot.writeString(this.aliasName);
            _oprot.writeFieldEnd();
        }
        if (this.request != null && hasRequest()) {
            _oprot.writeFieldBegin(REQUEST_FIELD_DESC);
            this.request.write(_oprot);
            _oprot.writeFieldEnd();
        }
        if (this.packageName != null && hasPackageName()) {
            _oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            _oprot.writeString(this.packageName);
            _oprot.writeFieldEnd();
        }
        if (this.category != null && hasCategory()) {
            _oprot.writeFieldBegin(CATEGORY_FIELD_DESC);
            _oprot.writeString(this.category);
            _oprot.writeFieldEnd();
        }
        // Primitive optional fields are written only when their BitSet flag is set, whatever the
        // stored value.
        if (isOnlineSet()) {
            _oprot.writeFieldBegin(IS_ONLINE_FIELD_DESC);
            _oprot.writeBool(this.isOnline);
            _oprot.writeFieldEnd();
        }
        if (this.regId != null && hasRegId()) {
            _oprot.writeFieldBegin(REG_ID_FIELD_DESC);
            _oprot.writeString(this.regId);
            _oprot.writeFieldEnd();
        }
        if (this.callbackUrl != null && hasCallbackUrl()) {
            _oprot.writeFieldBegin(CALLBACK_URL_FIELD_DESC);
            _oprot.writeString(this.callbackUrl);
            _oprot.writeFieldEnd();
        }
        if (this.userAccount != null && hasUserAccount()) {
            _oprot.writeFieldBegin(USER_ACCOUNT_FIELD_DESC);
            _oprot.writeString(this.userAccount);
            _oprot.writeFieldEnd();
        }
        if (isDeviceStatusSet()) {
            _oprot.writeFieldBegin(DEVICE_STATUS_FIELD_DESC);
            _oprot.writeI16(this.deviceStatus);
            _oprot.writeFieldEnd();
        }
        if (isGeoMsgStatusSet()) {
            _oprot.writeFieldBegin(GEO_MSG_STATUS_FIELD_DESC);
            _oprot.writeI16(this.geoMsgStatus);
            _oprot.writeFieldEnd();
        }
        if (this.imeiMd5 != null && hasImeiMd5()) {
            _oprot.writeFieldBegin(IMEI_MD5_FIELD_DESC);
            _oprot.writeString(this.imeiMd5);
            _oprot.writeFieldEnd();
        }
        if (this.deviceId != null && hasDeviceId()) {
            _oprot.writeFieldBegin(DEVICE_ID_FIELD_DESC);
            _oprot.writeString(this.deviceId);
            _oprot.writeFieldEnd();
        }
        if (isPassThroughSet()) {
            _oprot.writeFieldBegin(PASS_THROUGH_FIELD_DESC);
            _oprot.writeI32(this.passThrough);
            _oprot.writeFieldEnd();
        }
        // Writes the map header and then each key/value pair as two strings; the reader mirrors
        // this in read().
        if (this.extra != null && hasExtra()) {
            _oprot.writeFieldBegin(EXTRA_FIELD_DESC);
            // Both key and value types are declared as 11 (string), together with the current
            // entry count.
            _oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 11, this.extra.size()));
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                _oprot.writeString(entry.getKey());
                _oprot.writeString(entry.getValue());
            }
            _oprot.writeMapEnd();
            _oprot.writeFieldEnd();
        }
        // The stop marker is what ends the read() loop on the receiving side.
        _oprot.writeFieldStop();
        _oprot.writeStructEnd();
    }

    /**
     * Checks id first, so when both id and appId are null only the id message is reported.
     */
    public void validate() throws MissingFieldException {
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        } else if (this.appId == null) {
            throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
        }
    }

    /**
     * Fluent setter returning this. It sets no flag, because presence for id is its non-null
     * value.
     */
    public AckMessage setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Unlike the string setters, this one also sets bit 0, which read() requires and compareWith()
     * checks.
     */
    public AckMessage setMessageTs(long messageTs) {
        this.messageTs = messageTs;
        setMessageTsSet(true);
        return this;
    }

    /**
     * Reference setters only assign; passing null makes the matching has*() return false and drops
     * the field from write().
     */
    public AckMessage setAliasName(String aliasName) {
        this.aliasName = aliasName;
        return this;
    }

    public AckMessage setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AckMessage setTopic(String topic) {
        this.topic = topic;
        return this;
    }


    /**
     * Presence tests for object fields are plain null checks and are shared by write(),
     * compareWith(), matches() and toString().
     */
    public boolean hasDebug() {
        return this.debug != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasAppId() {
        return this.appId != null;
    }

    public boolean hasRequest() {
        return this.request != null;
    }

    public boolean hasAliasName() {
        return this.aliasName != null;
    }

    public boolean hasTopic() {
        return this.topic != null;
    }

    public boolean hasPackageName() {
        return this.packageName != null;
    }

    public boolean hasCategory() {
        return this.category != null;
    }

    /**
     * Presence flag accessors read the shared BitSet. isOnline uses bit 1.
     */
    public boolean isOnlineSet() {
        return setFields.get(1);
    }

    public void setIsOnlineSet(boolean set) {
        setFields.set(1, set);
    }

    public boolean hasRegId() {
        return this.regId != null;
    }

    public boolean hasCallbackUrl() {
        return this.callbackUrl != null;
    }

    public boolean hasUserAccount() {
        return this.userAccount != null;
    }

    /**
     * deviceStatus presence is bit 2, set by setDeviceStatus() and by read().
     */
    public boolean isDeviceStatusSet() {
        return setFields.get(2);
    }

    public void setDeviceStatusSet(boolean set) {
        setFields.set(2, set);
    }

    public boolean isGeoMsgStatusSet() {
        return setFields.get(3);
    }

    public void setGeoMsgStatusSet(boolean set) {
        setFields.set(3, set);
    }

    public boolean hasImeiMd5() {
        return this.imeiMd5 != null;
    }

    public boolean hasDeviceId() {
        return this.deviceId != null;
    }

    /**
     * passThrough presence is bit 4, set only by read() or by setPassThroughSet(), since no value
     * setter for it is present here.
     */
    public boolean isPassThroughSet() {
        return setFields.get(4);
    }

    public void setPassThroughSet(boolean set) {
        setFields.set(4, set);
    }

    public boolean hasExtra() {
        return this.extra != null;
    }

    /**
     * Casts and delegates. An argument of another type throws ClassCastException before any
     * comparison runs.
     */
    @Override
    public int compareTo(Object other) {
        return compareWith((AckMessage) other);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Null and non-AckMessage arguments yield false; everything else goes through matches().
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AckMessage) {
            return matches((AckMessage) that);
        }
        return false;
    }


    /**
     * Field-by-field equality. A field present on only one side makes the records unequal, and two
     * absent fields count as equal.
     */
    public boolean matches(AckMessage that) {
        if (that == null) {
            return false;
        }
        boolean this_present_debug = hasDebug();
        boolean that_present_debug = that.hasDebug();
        // The inner test runs only when at least one side has the field. The short-circuit
        // ordering ensures equals is called only when both sides are non-null.
        if (this_present_debug || that_present_debug) {
            if (!this_present_debug || !that_present_debug || !this.debug.equals(that.debug)) {
                return false;
            }
        }
        boolean this_present_target = hasTarget();
        boolean that_present_target = that.hasTarget();
        if (this_present_target || that_present_target) {
            if (!this_present_target || !that_present_target || !this.target.isEqualTo(that.target)) {
                return false;
            }
        }
        boolean this_present_id = hasId();
        boolean that_present_id = that.hasId();
        if (this_present_id || that_present_id) {
            if (!this_present_id || !that_present_id || !this.id.equals(that.id)) {
                return false;
            }
        }
        boolean this_present_appId = hasAppId();
        boolean that_present_appId = that.hasAppId();
        if (this_present_appId || that_present_appId) {
            if (!this_present_appId || !that_present_appId || !this.appId.equals(that.appId)) {
                return false;
            }
        }
        // messageTs is compared by value alone, ignoring its presence flag. Two records with equal
        // longs match even if only one has the flag set, although compareWith() would then return
        // non-zero.
        if (this.messageTs != that.messageTs) {
            return false;
        }
        boolean this_present_topic = hasTopic();
        boolean that_present_topic = that.hasTopic();
        if (this_present_topic || that_present_topic) {
            if (!this_present_topic || !that_present_topic || !this.topic.equals(that.topic)) {
                return false;
            }
        }
        boolean this_present_aliasName = hasAliasName();
        boolean that_present_aliasName = that.hasAliasName();
        if (this_present_aliasName || that_present_aliasName) {
            if (!this_present_aliasName || !that_present_aliasName || !this.aliasName.equals(that.aliasName)) {
                return false;
            }
        }
        boolean this_present_request = hasRequest();
        boolean that_present_request = that.hasRequest();
        if (this_present_request || that_present_request) {
            if (!this_present_request || !that_present_request || !this.request.isEqualTo(that.request)) {
                return false;
            }
        }
        boolean this_present_packageName = hasPackageName();
        boolean that_present_packageName = that.hasPackageName();
        if (this_present_packageName || that_present_packageName) {
            if (!this_present_packageName || !that_present_packageName || !this.packageName.equals(that.packageName)) {
                return false;
            }
        }
        boolean this_present_category = hasCategory();
        boolean that_present_category = that.hasCategory();
        if (this_present_category || that_present_category) {
            if (!this_present_category || !that_present_category || !this.category.equals(that.category)) {
                return false;
            }
        }
        // Primitive fields use their BitSet flags for presence, then compare with != on the raw
        // values.
        boolean this_present_isOnline = isOnlineSet();
        boolean that_present_isOnline = that.isOnlineSet();
        if (this_present_isOnline || that_present_isOnline) {
            if (!this_present_isOnline || !that_present_isOnline || this.isOnline != that.isOnline) {
                return false;
            }
        }
        boolean this_present_regId = hasRegId();
        boolean that_present_regId = that.hasRegId();
        if (this_present_regId || that_present_regId) {
            if (!this_present_regId || !that_present_regId || !this.regId.equals(that.regId)) {
                return false;
            }
        }
        boolean this_present_callbackUrl = hasCallbackUrl();
        boolean that_present_callbackUrl = that.hasCallbackUrl();
        if (this_present_callbackUrl || that_present_callbackUrl) {
            if (!this_present_callbackUrl || !that_present_callbackUrl || !this.callbackUrl.equals(that.callbackUrl)) {
                return false;
            }
        }
        boolean this_present_userAccount = hasUserAccount();
        boolean that_present_userAccount = that.hasUserAccount();
        if (this_present_userAccount || that_present_userAccount) {
            if (!this_present_userAccount || !that_present_userAccount || !this.userAccount.equals(that.userAccount)) {
                return false;
            }
        }
        boolean this_present_deviceStatus = isDeviceStatusSet();
        boolean that_present_deviceStatus = that.isDeviceStatusSet();
        if (this_present_deviceStatus || that_present_deviceStatus) {
            if (!this_present_deviceStatus || !that_present_deviceStatus || this.deviceStatus != that.deviceStatus) {
                return false;
            }
        }
        boolean this_present_geoMsgStatus = isGeoMsgStatusSet();
        boolean that_present_geoMsgStatus = that.isGeoMsgStatusSet();
        if (this_present_geoMsgStatus || that_present_geoMsgStatus) {
            if (!this_present_geoMsgStatus || !that_present_geoMsgStatus || this.geoMsgStatus != that.geoMsgStatus) {
                return false;
            }
        }
        boolean this_present_imeiMd5 = hasImeiMd5();
        boolean that_present_imeiMd5 = that.hasImeiMd5();
        if (this_present_imeiMd5 || that_present_imeiMd5) {
            if (!this_present_imeiMd5 || !that_present_imeiMd5 || !this.imeiMd5.equals(that.imeiMd5)) {
                return false;
            }
        }
        boolean this_present_deviceId = hasDeviceId();
        boolean that_present_deviceId = that.hasDeviceId();
        if (this_present_deviceId || that_present_deviceId) {
            if (!this_present_deviceId || !that_present_deviceId || !this.deviceId.equals(that.deviceId)) {
                return false;
            }
        }
        boolean this_present_passThrough = isPassThroughSet();
        boolean that_present_passThrough = that.isPassThroughSet();
        if (this_present_passThrough || that_present_passThrough) {
            if (!this_present_passThrough || !that_present_passThrough || this.passThrough != that.passThrough) {
                return false;
            }
        }
        boolean this_present_extra = hasExtra();
        boolean that_present_extra = that.hasExtra();
        if (this_present_extra || that_present_extra) {
            // The map comparison uses Map.equals, so entry order does not matter.
            if (!this_present_extra || !that_present_extra || !this.extra.equals(that.extra)) {
                return false;
            }
        }
        // All twenty fields agreed in presence and value.
        return true;
    }


    /**
     * Builds a bracketed list of present fields. id, appId and messageTs are always shown, and the
     * other fields appear only when present.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("XmPushActionAckMessage(");
        boolean first = true;
        // Tracks whether id is the first item, so no leading separator is printed before it.
        boolean nothingBeforeId = false;
        if (hasDebug()) {
            sb.append("debug:");
            if (this.debug == null) {
                sb.append("null");
            } else {
                sb.append(this.debug);
            }
            first = false;
        }
        if (hasTarget()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("target:");
            if (this.target == null) {
                sb.append("null");
            } else {
                sb.append(this.target);
            }
        } else {
            // When target is absent, nothingBeforeId copies first. With neither debug nor target
            // present it becomes true and the output starts with "(id:". With debug present it
            // stays false, and ", " is added before id.
            nothingBeforeId = first;
        }
        // When target is present, nothingBeforeId stays false, so a separator always follows
        // target.
        if (!nothingBeforeId) {
            sb.append(", ");
        }
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        sb.append(", ");
        sb.append("appId:");
        if (this.appId == null) {
            sb.append("null");
        } else {
            sb.append(this.appId);
        }
        // messageTs is printed even when its flag is clear, showing the stored long.
        sb.append(", ");
        sb.append("messageTs:");
        sb.append(this.messageTs);
        if (hasTopic()) {
            sb.append(", ");
            sb.append("topic:");
            if (this.topic == null) {
                sb.append("null");
            } else {
                sb.append(this.topic);
            }
        }
        if (hasAliasName()) {
            sb.append(", ");
            sb.append("aliasName:");
            if (this.aliasName == null) {
                sb.append("null");
            } else {
                sb.append(this.aliasName);
            }
        }
        if (hasRequest()) {
            sb.append(", ");
            sb.append("request:");
            if (this.request == null) {
                sb.append("null");
            } else {
                sb.append(this.request);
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
        // Flag-tracked primitives are appended only when their bit is set, without a null branch.
        if (isOnlineSet()) {
            sb.append(", ");
            sb.append("isOnline:");
            sb.append(this.isOnline);
        }
        if (hasRegId()) {
            sb.append(", ");
            sb.append("regId:");
            if (this.regId == null) {
                sb.append("null");
            } else {
                sb.append(this.regId);
            }
        }
        if (hasCallbackUrl()) {
            sb.append(", ");
            sb.append("callbackUrl:");
            if (this.callbackUrl == null) {
                sb.append("null");
            } else {
                sb.append(this.callbackUrl);
            }
        }
        if (hasUserAccount()) {
            sb.append(", ");
            sb.append("userAccount:");
            if (this.userAccount == null) {
                sb.append("null");
            } else {
                sb.append(this.userAccount);
            }
        }
        if (isDeviceStatusSet()) {
            sb.append(", ");
            sb.append("deviceStatus:");
            sb.append(this.deviceStatus);
        }
        if (isGeoMsgStatusSet()) {
            sb.append(", ");
            sb.append("geoMsgStatus:");
            sb.append(this.geoMsgStatus);
        }
        if (hasImeiMd5()) {
            sb.append(", ");
            sb.append("imeiMd5:");
            if (this.imeiMd5 == null) {
                sb.append("null");
            } else {
                sb.append(this.imeiMd5);
            }
        }
        if (hasDeviceId()) {
            sb.append(", ");
            sb.append("deviceId:");
            if (this.deviceId == null) {
                sb.append("null");
            } else {
                sb.append(this.deviceId);
            }
        }
        if (isPassThroughSet()) {
            sb.append(", ");
            sb.append("passThrough:");
            sb.append(this.passThrough);
        }
        // The map is appended using its own toString form.
        if (hasExtra()) {
            sb.append(", ");
            sb.append("extra:");
            if (this.extra == null) {
                sb.append("null");
            } else {
                sb.append(this.extra);
            }
        }
        // Closes the parenthesis opened in the builder's initial text.
        sb.append(")");
        return sb.toString();
    }

}
