/*
 * Holds the push service's reply to a topic subscription as one struct of seven optional fields
 * and a required id, and moves it to and from a Protocol stream. write and read walk the same
 * field ids, each tagged with a Thrift type code, and both pass through validate. Reference fields
 * count as set when non-null, while errorCode relies on a flag bit. compareTo, isEqualTo and
 * toString use the same set-ness tests, so an unset field is treated the same way everywhere.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

/**
 * The push service's answer to a topic subscription.
 */
public class SubscriptionResult implements PushStruct, Serializable, Cloneable {
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionSubscriptionResult");
    /**
     * Each descriptor pairs a field id with its Thrift type code: 12 is a struct (target), 11 a
     * string, 10 an i64 (errorCode). read checks the same codes before storing a field, so
     * changing a code here without changing read makes read skip that field.
     */
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField ERROR_CODE_FIELD_DESC = new ThriftField("", (byte) 10, (short) 6);
    private static final ThriftField REASON_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField TOPIC_FIELD_DESC = new ThriftField("", (byte) 11, (short) 8);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 10);

    /**
     * The fields are public and may be assigned directly; for reference fields null means unset,
     * so assigning null drops the field from write, compareTo, isEqualTo and toString.
     */
    public Target target;
    public String id;
    public String appId;
    /**
     * errorCode is primitive and cannot be null, so assigning it does not mark it set; call
     * setErrorCodeIsSet(true) as well. Example: errorCode = 5 with the flag clear writes no field
     * 6 and is ignored by isEqualTo.
     */
    public long errorCode;
    public String reason;
    public String topic;
    public String packageName;
    public String category;
    // Set flags of the primitive fields: 0 errorCode
    private BitSet flags = new BitSet(1);

    public boolean isSetTarget() {
        return this.target != null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    /**
     * The only set test that reads the flag instead of checking for null; bit 0 is raised by read
     * when field 6 arrives and by setErrorCodeIsSet.
     */
    public boolean isSetErrorCode() {
        return this.flags.get(0);
    }

    /**
     * Passing false clears the flag but leaves the old number in errorCode, which is then neither
     * written nor compared.
     */
    public void setErrorCodeIsSet(boolean value) {
        this.flags.set(0, value);
    }

    public boolean isSetReason() {
        return this.reason != null;
    }

    public boolean isSetTopic() {
        return this.topic != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    public boolean isSetCategory() {
        return this.category != null;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // Fields go out in ascending id order (2, 3, 4, 6, 7, 8, 9, 10) and only when set; an
        // unset field writes nothing, so a reader sees it as absent rather than as null or zero.
        if (isSetTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            // target writes its own nested struct between this field's begin and end markers.
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        if (isSetId()) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (isSetAppId()) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appId);
            protocol.writeFieldEnd();
        }
        if (isSetErrorCode()) {
            protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
            protocol.writeI64(this.errorCode);
            protocol.writeFieldEnd();
        }
        if (isSetReason()) {
            protocol.writeFieldBegin(REASON_FIELD_DESC);
            protocol.writeString(this.reason);
            protocol.writeFieldEnd();
        }
        if (isSetTopic()) {
            protocol.writeFieldBegin(TOPIC_FIELD_DESC);
            protocol.writeString(this.topic);
            protocol.writeFieldEnd();
        }
        if (isSetPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (isSetCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        // The stop marker has type 0, the type that read's loop breaks on, so it must come before
        // writeStructEnd.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Fields absent from the input keep their values; an unknown id or a known id with another
     * type is skipped. Required fields are checked once the struct has ended.
     */
    @Override
    public void read(Protocol protocol) throws ThriftException {
        protocol.readStructBegin();
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            // Type 0 is the stop written by writeFieldStop; it ends the loop before the switch is
            // reached.
            if (field.type == 0) {
                break;
            }
            // Dispatch is by id, then by type. Example: id 3 with type 11 stores the string in id;
            // id 3 with any other type is skipped and id keeps its old value.
            switch (field.fieldId) {
                case 2:
                    if (field.type == 12) {
                        // A new Target replaces any earlier one before its nested fields are read,
                        // so nothing from the old target carries over.
                        this.target = new Target();
                        this.target.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        this.id = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 11) {
                        this.appId = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 10) {
                        this.errorCode = protocol.readI64();
                        // Reference fields become set by becoming non-null, but errorCode needs
                        // its flag raised here explicitly.
                        setErrorCodeIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        this.reason = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 8:
                    if (field.type == 11) {
                        this.topic = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 9:
                    if (field.type == 11) {
                        this.packageName = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 10:
                    if (field.type == 11) {
                        this.category = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                default:
                    // Ids 1 and 5, and any id above 10, end here and go to ProtocolUtil.skip with
                    // their type code instead of being stored.
                    ProtocolUtil.skip(protocol, field.type);
            }
            // Runs for every field, stored or skipped, to pair with the readFieldBegin above.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // A missing id throws here, but the fields already read stay assigned on this object.
        validate();
    }

    public void validate() throws MissingFieldException {
        // id is the only required field, and the check is for null alone, so any non-null id
        // passes.
        if (this.id == null) {
            // toString lists only the fields that are set, so the message shows what was present.
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
    }

    /**
     * Fields in id order; an unset field sorts before a set one, and values are compared only
     * when both are set.
     */
    @Override
    public int compareTo(Object o) {
        // The cast is unchecked: an argument of another class throws ClassCastException, and null
        // throws NullPointerException at the first set test.
        SubscriptionResult other = (SubscriptionResult) o;
        int c;
        // Boolean.compare puts false before true, so a side with target unset returns -1 against
        // one with it set, before any values are compared.
        c = Boolean.compare(isSetTarget(), other.isSetTarget());
        if (c != 0) {
            return c;
        }
        if (isSetTarget()) {
            // Example: two equal targets give c of 0, and the comparison moves on to id; a
            // non-zero result ends it here.
            c = CompareUtils.compare(this.target, other.target);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetId(), other.isSetId());
        if (c != 0) {
            return c;
        }
        if (isSetId()) {
            c = CompareUtils.compare(this.id, other.id);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAppId(), other.isSetAppId());
        if (c != 0) {
            return c;
        }
        if (isSetAppId()) {
            c = CompareUtils.compare(this.appId, other.appId);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetErrorCode(), other.isSetErrorCode());
        if (c != 0) {
            return c;
        }
        if (isSetErrorCode()) {
            c = CompareUtils.compare(this.errorCode, other.errorCode);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetReason(), other.isSetReason());
        if (c != 0) {
            return c;
        }
        if (isSetReason()) {
            c = CompareUtils.compare(this.reason, other.reason);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetTopic(), other.isSetTopic());
        if (c != 0) {
            return c;
        }
        if (isSetTopic()) {
            c = CompareUtils.compare(this.topic, other.topic);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetPackageName(), other.isSetPackageName());
        if (c != 0) {
            return c;
        }
        if (isSetPackageName()) {
            c = CompareUtils.compare(this.packageName, other.packageName);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetCategory(), other.isSetCategory());
        if (c != 0) {
            return c;
        }
        if (isSetCategory()) {
            c = CompareUtils.compare(this.category, other.category);
            if (c != 0) {
                return c;
            }
        }
        // Reached only when every field has the same set-ness on both sides and equal values under
        // CompareUtils.
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(SubscriptionResult other) {
        if (other == null) {
            return false;
        }
        // The first clause rejects a field set on one side only; the second runs only when both
        // sides agree and the field is set, so equals is never called on a null field.
        if (isSetTarget() != other.isSetTarget()
                || isSetTarget() && !this.target.equals(other.target)) {
            return false;
        }
        if (isSetId() != other.isSetId()
                || isSetId() && !this.id.equals(other.id)) {
            return false;
        }
        if (isSetAppId() != other.isSetAppId()
                || isSetAppId() && !this.appId.equals(other.appId)) {
            return false;
        }
        // errorCode is compared with != as a primitive, and only when both flags are set, so
        // numbers left behind with the flags clear do not affect equality.
        if (isSetErrorCode() != other.isSetErrorCode()
                || isSetErrorCode() && this.errorCode != other.errorCode) {
            return false;
        }
        if (isSetReason() != other.isSetReason()
                || isSetReason() && !this.reason.equals(other.reason)) {
            return false;
        }
        if (isSetTopic() != other.isSetTopic()
                || isSetTopic() && !this.topic.equals(other.topic)) {
            return false;
        }
        if (isSetPackageName() != other.isSetPackageName()
                || isSetPackageName() && !this.packageName.equals(other.packageName)) {
            return false;
        }
        if (isSetCategory() != other.isSetCategory()
                || isSetCategory() && !this.category.equals(other.category)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        // instanceof is false for null, so equals(null) returns false without reaching isEqualTo.
        return that instanceof SubscriptionResult && isEqualTo((SubscriptionResult) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Each set field appends "name:value, ", so any output with a set field keeps a trailing
        // ", " before the closing parenthesis. Example: with only id "a" set, this gives
        // "XmPushActionSubscriptionResult(id:a, )".
        StringBuilder sb = new StringBuilder("XmPushActionSubscriptionResult(");
        if (isSetTarget()) {
            sb.append("target:").append(this.target).append(", ");
        }
        if (isSetId()) {
            sb.append("id:").append(this.id).append(", ");
        }
        if (isSetAppId()) {
            sb.append("appId:").append(this.appId).append(", ");
        }
        if (isSetErrorCode()) {
            sb.append("errorCode:").append(this.errorCode).append(", ");
        }
        if (isSetReason()) {
            sb.append("reason:").append(this.reason).append(", ");
        }
        if (isSetTopic()) {
            sb.append("topic:").append(this.topic).append(", ");
        }
        if (isSetPackageName()) {
            sb.append("packageName:").append(this.packageName).append(", ");
        }
        if (isSetCategory()) {
            sb.append("category:").append(this.category).append(", ");
        }
        return sb.append(")").toString();
    }
}
