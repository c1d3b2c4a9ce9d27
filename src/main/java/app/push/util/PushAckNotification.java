/*
 * Carries an acknowledgement record and serialises it with the same field-tagged protocol as
 * CollectedDataItem. The record holds an id plus optional debug text, target, app id, type, error
 * code, reason, string map of extras, package name and category. write checks that id is present
 * and then emits only the fields that are set, in id order. read accepts fields in any order,
 * skips unknown ids or mismatched types, and validates at the stop marker. Reference fields count
 * as present when non-null, while the primitive errorCode uses bit 0 of setFlags, and compareWith,
 * isEqualTo and toString all walk the fields in id order.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class PushAckNotification implements PushStruct, Serializable, Cloneable {
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionAckNotification");
    /**
     * Each descriptor pairs a field id with the type code read expects for it: 11 for the string
     * fields, 12 for the nested target, 10 for errorCode and 13 for the extra map.
     */
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField TYPE_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField DEBUG_FIELD_DESC = new ThriftField("", (byte) 11, (short) 1);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField REASON_FIELD_DESC = new ThriftField("", (byte) 11, (short) 8);
    private static final ThriftField ERROR_CODE_FIELD_DESC = new ThriftField("", (byte) 10, (short) 7);
    private static final ThriftField EXTRA_FIELD_DESC = new ThriftField("", (byte) 13, (short) 9);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 10);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 11);
    public String appId;
    // bit 0 records whether errorCode has been set
    private BitSet setFlags = new BitSet(1);
    public Target target;
    public String reason;
    public String debug;
    public Map<String, String> extra;
    /**
     * errorCode starts at 0, but that default counts as unset until setErrorCode or read marks bit
     * 0. Until then write omits it, and compareWith, isEqualTo and toString ignore its value.
     */
    public long errorCode = 0L;
    public String category;
    public String id;
    public String packageName;
    public String type;

    public PushAckNotification setTarget(Target commandTarget) {
        this.target = commandTarget;
        return this;
    }

    /**
     * Setting the flag is what makes the value get serialised. Assigning the public field directly
     * leaves the flag clear, and write then drops it.
     */
    public PushAckNotification setErrorCode(long errorCode) {
        this.errorCode = errorCode;
        setErrorCodeIsSet(true);
        return this;
    }

    public PushAckNotification setId(String str) {
        this.id = str;
        return this;
    }

    public PushAckNotification setAppId(String str) {
        this.appId = str;
        return this;
    }

    public PushAckNotification setType(String str) {
        this.type = str;
        return this;
    }

    public PushAckNotification setReason(String str) {
        this.reason = str;
        return this;
    }

    public PushAckNotification setPackageName(String str) {
        this.packageName = str;
        return this;
    }

    /**
     * Passing false hides errorCode from write, equality, ordering and toString without changing
     * the stored number.
     */
    public void setErrorCodeIsSet(boolean z) {
        this.setFlags.set(0, z);
    }

    /**
     * Orders field by field in id order: debug, target, id, appId, type, errorCode, reason, extra,
     * packageName, category. For each field an unset value sorts before a set one, and values are
     * compared only when both are set. Example: if both debug values are null and this has a
     * target while the other does not, the target presence check returns 1. The class check uses
     * PushAckNotification.class, so an argument of any other runtime class is ordered by class
     * name.
     */
    public int compareWith(PushAckNotification pushAckNotification) {
        if (!PushAckNotification.class.equals(pushAckNotification.getClass())) {
            return PushAckNotification.class.getName().compareTo(pushAckNotification.getClass().getName());
        }
        int debugComparison = Boolean.valueOf(isSetDebug()).compareTo(Boolean.valueOf(pushAckNotification.isSetDebug()));
        if (debugComparison != 0) {
            return debugComparison;
        }
        if (isSetDebug() && (debugComparison = CompareUtils.compare(this.debug, pushAckNotification.debug)) != 0) {
            return debugComparison;
        }
        int targetComparison = Boolean.valueOf(isSetTarget()).compareTo(Boolean.valueOf(pushAckNotification.isSetTarget()));
        if (targetComparison != 0) {
            return targetComparison;
        }
        if (isSetTarget() && (targetComparison = CompareUtils.compare(this.target, pushAckNotification.target)) != 0) {
            return targetComparison;
        }
        int idComparison = Boolean.valueOf(isSetId()).compareTo(Boolean.valueOf(pushAckNotification.isSetId()));
        if (idComparison != 0) {
            return idComparison;
        }
        if (isSetId() && (idComparison = CompareUtils.compare(this.id, pushAckNotification.id)) != 0) {
            return idComparison;
        }
        int appIdComparison = Boolean.valueOf(isSetAppId()).compareTo(Boolean.valueOf(pushAckNotification.isSetAppId()));
        if (appIdComparison != 0) {
            return appIdComparison;
        }
        if (isSetAppId() && (appIdComparison = CompareUtils.compare(this.appId, pushAckNotification.appId)) != 0) {
            return appIdComparison;
        }
        int typeComparison = Boolean.valueOf(isSetType()).compareTo(Boolean.valueOf(pushAckNotification.isSetType()));
        if (typeComparison != 0) {
            return typeComparison;
        }
        if (isSetType() && (typeComparison = CompareUtils.compare(this.type, pushAckNotification.type)) != 0) {
            return typeComparison;
        }
        int errorCodeComparison = Boolean.valueOf(isSetErrorCode()).compareTo(Boolean.valueOf(pushAckNotification.isSetErrorCode()));
        if (errorCodeComparison != 0) {
            return errorCodeComparison;
        }
        if (isSetErrorCode() && (errorCodeComparison = CompareUtils.compare(this.errorCode, pushAckNotification.errorCode)) != 0) {
            return errorCodeComparison;
        }
        int reasonComparison = Boolean.valueOf(isSetReason()).compareTo(Boolean.valueOf(pushAckNotification.isSetReason()));
        if (reasonComparison != 0) {
            return reasonComparison;
        }
        if (isSetReason() && (reasonComparison = CompareUtils.compare(this.reason, pushAckNotification.reason)) != 0) {
            return reasonComparison;
        }
        int extraComparison = Boolean.valueOf(isSetExtra()).compareTo(Boolean.valueOf(pushAckNotification.isSetExtra()));
        if (extraComparison != 0) {
            return extraComparison;
        }
        if (isSetExtra() && (extraComparison = CompareUtils.compare(this.extra, pushAckNotification.extra)) != 0) {
            return extraComparison;
        }
        int packageNameComparison = Boolean.valueOf(isSetPackageName()).compareTo(Boolean.valueOf(pushAckNotification.isSetPackageName()));
        if (packageNameComparison != 0) {
            return packageNameComparison;
        }
        if (isSetPackageName() && (packageNameComparison = CompareUtils.compare(this.packageName, pushAckNotification.packageName)) != 0) {
            return packageNameComparison;
        }
        int categoryComparison = Boolean.valueOf(isSetCategory()).compareTo(Boolean.valueOf(pushAckNotification.isSetCategory()));
        if (categoryComparison != 0) {
            return categoryComparison;
        }
        if (isSetCategory()) {
            return CompareUtils.compare(this.category, pushAckNotification.category);
        }
        return 0;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // id is the only required field. Checking it first means a null id throws before any bytes
        // are written.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // Optional fields are emitted only when present. An unset field produces no bytes, so read
        // leaves the receiver's copy of that field untouched.
        if (this.debug != null && isSetDebug()) {
            protocol.writeFieldBegin(DEBUG_FIELD_DESC);
            protocol.writeString(this.debug);
            protocol.writeFieldEnd();
        }
        if (this.target != null && isSetTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        // id needs only a null check because validate has already thrown if it were missing.
        if (this.id != null) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (this.appId != null && isSetAppId()) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appId);
            protocol.writeFieldEnd();
        }
        if (this.type != null && isSetType()) {
            protocol.writeFieldBegin(TYPE_FIELD_DESC);
            protocol.writeString(this.type);
            protocol.writeFieldEnd();
        }
        // errorCode depends on its flag alone, so a value of 0 with the flag set is still written.
        if (isSetErrorCode()) {
            protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
            protocol.writeI64(this.errorCode);
            protocol.writeFieldEnd();
        }
        if (this.reason != null && isSetReason()) {
            protocol.writeFieldBegin(REASON_FIELD_DESC);
            protocol.writeString(this.reason);
            protocol.writeFieldEnd();
        }
        if (this.extra != null && isSetExtra()) {
            protocol.writeFieldBegin(EXTRA_FIELD_DESC);
            // The map header records the key and value type codes, both 11 to match writeString,
            // and the entry count that read uses to know how many pairs follow.
            protocol.writeMapBegin(new MapHeader((byte) 11, (byte) 11, this.extra.size()));
            // Entries go out in the map's own iteration order, so the order of pairs in the bytes
            // depends on the map implementation.
            for (Map.Entry<String, String> next : this.extra.entrySet()) {
                protocol.writeString(next.getKey());
                protocol.writeString(next.getValue());
            }
            protocol.writeMapEnd();
            protocol.writeFieldEnd();
        }
        if (this.packageName != null && isSetPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (this.category != null && isSetCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(Protocol protocol) throws ThriftException {
        // As in CollectedDataItem, fields absent from the input keep their earlier values. Only id
        // is required, and validate checks it at the stop marker.
        protocol.readStructBegin();
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            byte b = field.type;
            // Type code 0 is the stop marker from writeFieldStop. Validation happens only here,
            // after every field has been consumed.
            if (b == 0) {
                protocol.readStructEnd();
                validate();
                return;
            }
            // Each case reads its field only when the incoming type code matches its descriptor,
            // and otherwise skips the value so the next header is read from the correct position.
            // Ids without a case, such as 6 or anything above 11, fall to default and are skipped.
            switch (field.fieldId) {
                case 1:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.debug = protocol.readString();
                    }
                    break;
                case 2:
                    if (b != 12) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        // A fresh Target is created for each occurrence, so a repeated field 2
                        // replaces the previous target rather than merging into it.
                        this.target = new Target();
                        this.target.read(protocol);
                    }
                    break;
                case 3:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.id = protocol.readString();
                    }
                    break;
                case 4:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.appId = protocol.readString();
                    }
                    break;
                case 5:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.type = protocol.readString();
                    }
                    break;
                case 7:
                    if (b != 10) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.errorCode = protocol.readI64();
                        setErrorCodeIsSet(true);
                    }
                    break;
                case 8:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.reason = protocol.readString();
                    }
                    break;
                case 9:
                    if (b != 13) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        MapHeader mapHeader = protocol.readMapBegin();
                        // A capacity of twice the entry count keeps the map under HashMap's
                        // default load factor of 0.75 while it fills, so it does not rehash. A
                        // duplicate key in the stream overwrites the earlier value, so the map can
                        // end with fewer entries than the header declared.
                        this.extra = new HashMap<>(mapHeader.size * 2);
                        for (int i = 0; i < mapHeader.size; i++) {
                            // Java evaluates arguments left to right, so the first string read
                            // becomes the key and the second the value, matching the order write
                            // uses.
                            this.extra.put(protocol.readString(), protocol.readString());
                        }
                        protocol.readMapEnd();
                    }
                    break;
                case 10:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.packageName = protocol.readString();
                    }
                    break;
                case 11:
                    if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.category = protocol.readString();
                    }
                    break;
                default:
                    ProtocolUtil.skip(protocol, b);
                    break;
            }
            // readFieldEnd closes every field, skipped ones included, keeping each pass paired
            // with its readFieldBegin.
            protocol.readFieldEnd();
        }
    }

    /**
     * Only id is enforced; every other field, errorCode included, may be absent.
     */
    public void validate() throws MissingFieldException {
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof PushAckNotification) {
            return isEqualTo((PushAckNotification) object);
        }
        return false;
    }

    public int hashCode() {
        return 0;
    }

    public boolean isSetDebug() {
        return this.debug != null;
    }

    public boolean isSetTarget() {
        return this.target != null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public String getId() {
        return this.id;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    public boolean isSetType() {
        return this.type != null;
    }

    public String getType() {
        return this.type;
    }

    public boolean isSetErrorCode() {
        return this.setFlags.get(0);
    }

    public boolean isSetReason() {
        return this.reason != null;
    }

    public boolean isSetExtra() {
        return this.extra != null;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    public boolean isSetCategory() {
        return this.category != null;
    }

    /**
     * Each field matches when both sides lack it, or both have it with equal values. errorCode
     * presence comes from the flag, so two objects with different stored numbers but both flags
     * clear are equal. target is compared with its own isEqualTo, and extra with Map.equals, which
     * ignores entry order.
     */
    public boolean isEqualTo(PushAckNotification pushAckNotification) {
        if (pushAckNotification == null) {
            return false;
        }
        boolean isSetDebug = isSetDebug();
        boolean isSetDebug2 = pushAckNotification.isSetDebug();
        if ((isSetDebug || isSetDebug2) && !(isSetDebug && isSetDebug2 && this.debug.equals(pushAckNotification.debug))) {
            return false;
        }
        boolean isSetTarget = isSetTarget();
        boolean isSetTarget2 = pushAckNotification.isSetTarget();
        if ((isSetTarget || isSetTarget2) && !(isSetTarget && isSetTarget2 && this.target.isEqualTo(pushAckNotification.target))) {
            return false;
        }
        boolean isSetId = isSetId();
        boolean isSetId2 = pushAckNotification.isSetId();
        if ((isSetId || isSetId2) && !(isSetId && isSetId2 && this.id.equals(pushAckNotification.id))) {
            return false;
        }
        boolean isSetAppId = isSetAppId();
        boolean isSetAppId2 = pushAckNotification.isSetAppId();
        if ((isSetAppId || isSetAppId2) && !(isSetAppId && isSetAppId2 && this.appId.equals(pushAckNotification.appId))) {
            return false;
        }
        boolean isSetType = isSetType();
        boolean isSetType2 = pushAckNotification.isSetType();
        if ((isSetType || isSetType2) && !(isSetType && isSetType2 && this.type.equals(pushAckNotification.type))) {
            return false;
        }
        boolean isSetErrorCode = isSetErrorCode();
        boolean isSetErrorCode2 = pushAckNotification.isSetErrorCode();
        if ((isSetErrorCode || isSetErrorCode2) && !(isSetErrorCode && isSetErrorCode2 && this.errorCode == pushAckNotification.errorCode)) {
            return false;
        }
        boolean isSetReason = isSetReason();
        boolean isSetReason2 = pushAckNotification.isSetReason();
        if ((isSetReason || isSetReason2) && !(isSetReason && isSetReason2 && this.reason.equals(pushAckNotification.reason))) {
            return false;
        }
        boolean isSetExtra = isSetExtra();
        boolean isSetExtra2 = pushAckNotification.isSetExtra();
        if ((isSetExtra || isSetExtra2) && !(isSetExtra && isSetExtra2 && this.extra.equals(pushAckNotification.extra))) {
            return false;
        }
        boolean isSetPackageName = isSetPackageName();
        boolean isSetPackageName2 = pushAckNotification.isSetPackageName();
        if ((isSetPackageName || isSetPackageName2) && !(isSetPackageName && isSetPackageName2 && this.packageName.equals(pushAckNotification.packageName))) {
            return false;
        }
        boolean isSetCategory = isSetCategory();
        boolean isSetCategory2 = pushAckNotification.isSetCategory();
        if ((isSetCategory || isSetCategory2) && !(isSetCategory && isSetCategory2 && this.category.equals(pushAckNotification.category))) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(Object obj) {
        // The unchecked cast means an argument of another type throws ClassCastException, and a
        // null argument fails on getClass inside compareWith.
        return compareWith((PushAckNotification) obj);
    }

    public String toString() {
        // debug and target are optional and come first, so z records whether anything has been
        // appended yet, which decides whether id needs a leading separator. From id on, a
        // separator always precedes each present field because id is always printed. Example: with
        // only id "a" set, the result is XmPushActionAckNotification(id:a).
        StringBuilder sb = new StringBuilder("XmPushActionAckNotification(");
        boolean z = false;
        if (isSetDebug()) {
            sb.append("debug:");
            String str = this.debug;
            if (str == null) {
                sb.append("null");
            } else {
                sb.append(str);
            }
            z = true;
        }
        if (isSetTarget()) {
            if (z) {
                sb.append(", ");
            }
            sb.append("target:");
            Target commandTarget = this.target;
            if (commandTarget == null) {
                sb.append("null");
            } else {
                sb.append(commandTarget);
            }
            z = true;
        }
        if (z) {
            sb.append(", ");
        }
        sb.append("id:");
        String str2 = this.id;
        if (str2 == null) {
            sb.append("null");
        } else {
            sb.append(str2);
        }
        if (isSetAppId()) {
            sb.append(", ");
            sb.append("appId:");
            String str3 = this.appId;
            if (str3 == null) {
                sb.append("null");
            } else {
                sb.append(str3);
            }
        }
        if (isSetType()) {
            sb.append(", ");
            sb.append("type:");
            String str4 = this.type;
            if (str4 == null) {
                sb.append("null");
            } else {
                sb.append(str4);
            }
        }
        // errorCode appears only when its flag is set, whatever its value.
        if (isSetErrorCode()) {
            sb.append(", ");
            sb.append("errorCode:");
            sb.append(this.errorCode);
        }
        if (isSetReason()) {
            sb.append(", ");
            sb.append("reason:");
            String str5 = this.reason;
            if (str5 == null) {
                sb.append("null");
            } else {
                sb.append(str5);
            }
        }
        // extra is printed through the map's own toString, in its iteration order.
        if (isSetExtra()) {
            sb.append(", ");
            sb.append("extra:");
            Map<String, String> map = this.extra;
            if (map == null) {
                sb.append("null");
            } else {
                sb.append(map);
            }
        }
        if (isSetPackageName()) {
            sb.append(", ");
            sb.append("packageName:");
            String str6 = this.packageName;
            if (str6 == null) {
                sb.append("null");
            } else {
                sb.append(str6);
            }
        }
        if (isSetCategory()) {
            sb.append(", ");
            sb.append("category:");
            String str7 = this.category;
            if (str7 == null) {
                sb.append("null");
            } else {
                sb.append(str7);
            }
        }
        sb.append(")");
        return sb.toString();
    }
}
