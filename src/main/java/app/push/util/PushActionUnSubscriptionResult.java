/*
 * Holds an unsubscription result as nullable object fields plus one flag bit for the primitive
 * errorCode, and moves it to and from a field-tagged Protocol stream. read loops over tagged
 * fields until it meets type 0. It stores each known id whose type code matches, skips everything
 * else, then validates. write validates first, then emits only the present fields in id order and
 * a stop marker. Presence is judged by non-null, or by the bit for errorCode, and drives equality,
 * ordering, serialization and toString alike.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

/**
 * Wire struct for an unsubscription result. Each field is keyed by the short id in its ThriftField:
 * ids 1 to 4 and 6 to 10, with no id 5. Only id (3) is required, and validate enforces it on both
 * read and write; every other field is optional.
 */
public class PushActionUnSubscriptionResult implements PushStruct, Serializable, Cloneable {
    /**
     * The struct name handed to writeStructBegin.
     */
    private static final StructDescriptor structDesc = new StructDescriptor("XmPushActionUnSubscriptionResult");
    /**
     * Type codes match what read accepts: 11 is read with readString, 12 as a nested Target
     * struct, and 10 with readI64.
     */
    private static final ThriftField debugFieldDesc = new ThriftField("", (byte) 11, (short) 1);
    private static final ThriftField targetFieldDesc = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField idFieldDesc = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField appIdFieldDesc = new ThriftField("", (byte) 11, (short) 4);
    /**
     * Id 6 carries the 64-bit errorCode, the only field that has no null to mark it absent.
     */
    private static final ThriftField errorCodeFieldDesc = new ThriftField("", (byte) 10, (short) 6);
    private static final ThriftField reasonFieldDesc = new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField topicFieldDesc = new ThriftField("", (byte) 11, (short) 8);
    private static final ThriftField packageNameFieldDesc = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField categoryFieldDesc = new ThriftField("", (byte) 11, (short) 10);
    public String debug;
    /**
     * Nested struct: read builds a new Target and delegates to its read, and write delegates to
     * its write.
     */
    public Target target;
    /**
     * The one required field: validate throws when it is null, so every successful write includes
     * it.
     */
    public String id;
    public String appId;
    /**
     * Defaults to 0, and a 0 here does not mean present; only errorCodeBit decides that.
     */
    public long errorCode;
    // Bit 0 records whether errorCode has been set.
    private BitSet errorCodeBit = new BitSet(1);
    public String reason;
    public String topic;
    public String packageName;
    public String category;

    public String getId() {
        return this.id;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getCategory() {
        return this.category;
    }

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

    public boolean hasReason() {
        return this.reason != null;
    }

    /**
     * Reads the flag bit rather than the value, because a long cannot be null; read and
     * setErrorCodeIsSet are the paths here that set it.
     */
    public boolean hasErrorCode() {
        return this.errorCodeBit.get(0);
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

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof PushActionUnSubscriptionResult) {
            return this.isEqualTo((PushActionUnSubscriptionResult) that);
        } else {
            return false;
        }
    }

    /**
     * Compares fields in id order. A field present on one side only makes the results unequal, and
     * a field absent on both is skipped. Present values compare with equals, except target, which
     * uses its own isEqualTo, and errorCode, which uses !=. For example, two results holding only
     * id "a" are equal even if one keeps an errorCode of 7 with its bit cleared.
     */
    public boolean isEqualTo(PushActionUnSubscriptionResult that) {
        if (that == null) {
            return false;
        }
        boolean result = this.hasDebug();
        boolean result2 = that.hasDebug();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.debug.equals(that.debug)) {
                return false;
            }
        }
        result = this.hasTarget();
        result2 = that.hasTarget();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.target.isEqualTo(that.target)) {
                return false;
            }
        }
        result = this.hasId();
        result2 = that.hasId();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.id.equals(that.id)) {
                return false;
            }
        }
        result = this.hasAppId();
        result2 = that.hasAppId();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.appId.equals(that.appId)) {
                return false;
            }
        }
        // Presence comes from the bit, so errorCode values are compared only when both sides have
        // the bit set.
        result = this.hasErrorCode();
        result2 = that.hasErrorCode();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (this.errorCode != that.errorCode) {
                return false;
            }
        }
        result = this.hasReason();
        result2 = that.hasReason();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.reason.equals(that.reason)) {
                return false;
            }
        }
        result = this.hasTopic();
        result2 = that.hasTopic();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.topic.equals(that.topic)) {
                return false;
            }
        }
        result = this.hasPackageName();
        result2 = that.hasPackageName();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.packageName.equals(that.packageName)) {
                return false;
            }
        }
        result = this.hasCategory();
        result2 = that.hasCategory();
        if (result || result2) {
            if (!result || !result2) {
                return false;
            }
            if (!this.category.equals(that.category)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every instance returns 0, so equal instances always share a hash, as equals requires.
        return 0;
    }

    @Override
    public int compareTo(Object otherObject) {
        // The cast throws ClassCastException for an argument of another type, and a null argument
        // fails with NullPointerException once compareToTyped calls getClass on it.
        return this.compareToTyped((PushActionUnSubscriptionResult) otherObject);
    }

    /**
     * Orders first by class name, then walks the fields in id order. For each field, absence sorts
     * before presence because Boolean false is less than true, and when both sides have it the
     * values decide through CompareUtils. The first nonzero result wins, so a result with debug
     * set sorts after one without it, whatever their ids.
     */
    public int compareToTyped(PushActionUnSubscriptionResult other) {
        if (!this.getClass().equals(other.getClass())) {
            // Different runtime classes, such as a subclass, are ordered by fully qualified class
            // name without looking at any field.
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int comparator = Boolean.valueOf(this.hasDebug()).compareTo(other.hasDebug());
            if (comparator != 0) {
                return comparator;
            } else {
                // Both sides agree on presence once the flag comparison returns 0, so checking
                // only this side's flag is enough; the same holds for each later field.
                if (this.hasDebug()) {
                    comparator = CompareUtils.compare(this.debug, other.debug);
                    if (comparator != 0) {
                        return comparator;
                    }
                }

                comparator = Boolean.valueOf(this.hasTarget()).compareTo(other.hasTarget());
                if (comparator != 0) {
                    return comparator;
                } else {
                    if (this.hasTarget()) {
                        // Target is compared as a whole struct through CompareUtils.
                        comparator = CompareUtils.compare(this.target, other.target);
                        if (comparator != 0) {
                            return comparator;
                        }
                    }

                    comparator = Boolean.valueOf(this.hasId()).compareTo(other.hasId());
                    if (comparator != 0) {
                        return comparator;
                    } else {
                        if (this.hasId()) {
                            comparator = CompareUtils.compare(this.id, other.id);
                            if (comparator != 0) {
                                return comparator;
                            }
                        }

                        comparator = Boolean.valueOf(this.hasAppId()).compareTo(other.hasAppId());
                        if (comparator != 0) {
                            return comparator;
                        } else {
                            if (this.hasAppId()) {
                                comparator = CompareUtils.compare(this.appId, other.appId);
                                if (comparator != 0) {
                                    return comparator;
                                }
                            }

                            comparator = Boolean.valueOf(this.hasErrorCode()).compareTo(other.hasErrorCode());
                            if (comparator != 0) {
                                return comparator;
                            } else {
                                if (this.hasErrorCode()) {
                                    // Reached only when both bits are set, so errorCode values
                                    // left over behind a cleared bit never affect the order.
                                    comparator = CompareUtils.compare(this.errorCode, other.errorCode);
                                    if (comparator != 0) {
                                        return comparator;
                                    }
                                }

                                comparator = Boolean.valueOf(this.hasReason()).compareTo(other.hasReason());
                                if (comparator != 0) {
                                    return comparator;
                                } else {
                                    if (this.hasReason()) {
                                        comparator = CompareUtils.compare(this.reason, other.reason);
                                        if (comparator != 0) {
                                            return comparator;
                                        }
                                    }

                                    comparator = Boolean.valueOf(this.hasTopic()).compareTo(other.hasTopic());
                                    if (comparator != 0) {
                                        return comparator;
                                    } else {
                                        if (this.hasTopic()) {
                                            comparator = CompareUtils.compare(this.topic, other.topic);
                                            if (comparator != 0) {
                                                return comparator;
                                            }
                                        }

                                        comparator = Boolean.valueOf(this.hasPackageName()).compareTo(other.hasPackageName());
                                        if (comparator != 0) {
                                            return comparator;
                                        } else {
                                            if (this.hasPackageName()) {
                                                comparator = CompareUtils.compare(this.packageName, other.packageName);
                                                if (comparator != 0) {
                                                    return comparator;
                                                }
                                            }

                                            comparator = Boolean.valueOf(this.hasCategory()).compareTo(other.hasCategory());
                                            if (comparator != 0) {
                                                return comparator;
                                            } else {
                                                if (this.hasCategory()) {
                                                    comparator = CompareUtils.compare(this.category, other.category);
                                                    if (comparator != 0) {
                                                        return comparator;
                                                    }
                                                }

                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void read(Protocol elemProto) throws ThriftException {
        // Fields are not cleared first, so reading into a reused instance keeps any earlier value
        // whose field is absent from the stream.
        elemProto.readStructBegin();

        while (true) {
            ThriftField structProto = elemProto.readFieldBegin();
            // Type 0 is the stop marker. Validation runs only after readStructEnd, so a missing id
            // throws with the stream already past this struct.
            if (structProto.type == 0) {
                elemProto.readStructEnd();
                this.validate();
                return;
            }

            // An id that arrives with an unexpected type code is skipped rather than rejected, and
            // the field keeps its previous value.
            switch (structProto.fieldId) {
                case 1:
                    if (structProto.type == 11) {
                        this.debug = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 2:
                    if (structProto.type == 12) {
                        // A fresh Target replaces any earlier one, so a repeated field 2
                        // keeps only the last copy.
                        this.target = new Target();
                        this.target.read(elemProto);
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 3:
                    if (structProto.type == 11) {
                        this.id = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 4:
                    if (structProto.type == 11) {
                        this.appId = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                // Unknown ids, including 5, are skipped. Placing default before case 6 changes
                // nothing, because every branch ends with break.
                default:
                    ProtocolUtil.skip(elemProto, structProto.type);
                    break;
                case 6:
                    if (structProto.type == 10) {
                        this.errorCode = elemProto.readI64();
                        // The value alone cannot show presence, so the bit is set here; without
                        // it, write, equals and toString would treat the field as absent.
                        this.setErrorCodeIsSet(true);
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 7:
                    if (structProto.type == 11) {
                        this.reason = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 8:
                    if (structProto.type == 11) {
                        this.topic = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 9:
                    if (structProto.type == 11) {
                        this.packageName = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
                case 10:
                    if (structProto.type == 11) {
                        this.category = elemProto.readString();
                    } else {
                        ProtocolUtil.skip(elemProto, structProto.type);
                    }
                    break;
            }

            // Every field, including a skipped one, is closed before the next readFieldBegin.
            elemProto.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol elemProto) throws ThriftException {
        // Validating before writeStructBegin means a missing id throws before any part of this
        // struct is written.
        this.validate();
        elemProto.writeStructBegin(structDesc);
        // For the object fields, hasX is the same null check, so each of these conditions amounts
        // to a plain non-null test.
        if (this.debug != null && this.hasDebug()) {
            elemProto.writeFieldBegin(debugFieldDesc);
            elemProto.writeString(this.debug);
            elemProto.writeFieldEnd();
        }

        if (this.target != null && this.hasTarget()) {
            elemProto.writeFieldBegin(targetFieldDesc);
            this.target.write(elemProto);
            elemProto.writeFieldEnd();
        }

        // Always true once validate has passed, which is why this is the only object field without
        // a hasX check.
        if (this.id != null) {
            elemProto.writeFieldBegin(idFieldDesc);
            elemProto.writeString(this.id);
            elemProto.writeFieldEnd();
        }

        if (this.appId != null && this.hasAppId()) {
            elemProto.writeFieldBegin(appIdFieldDesc);
            elemProto.writeString(this.appId);
            elemProto.writeFieldEnd();
        }

        // Written only when the bit is set; a nonzero errorCode with the bit cleared is left out
        // of the stream.
        if (this.hasErrorCode()) {
            elemProto.writeFieldBegin(errorCodeFieldDesc);
            elemProto.writeI64(this.errorCode);
            elemProto.writeFieldEnd();
        }

        if (this.reason != null && this.hasReason()) {
            elemProto.writeFieldBegin(reasonFieldDesc);
            elemProto.writeString(this.reason);
            elemProto.writeFieldEnd();
        }

        if (this.topic != null && this.hasTopic()) {
            elemProto.writeFieldBegin(topicFieldDesc);
            elemProto.writeString(this.topic);
            elemProto.writeFieldEnd();
        }

        if (this.packageName != null && this.hasPackageName()) {
            elemProto.writeFieldBegin(packageNameFieldDesc);
            elemProto.writeString(this.packageName);
            elemProto.writeFieldEnd();
        }

        if (this.category != null && this.hasCategory()) {
            elemProto.writeFieldBegin(categoryFieldDesc);
            elemProto.writeString(this.category);
            elemProto.writeFieldEnd();
        }

        // Emits the stop marker that read's type-0 check looks for to end its loop.
        elemProto.writeFieldStop();
        elemProto.writeStructEnd();
    }

    /**
     * Clearing the bit leaves errorCode's value in place, but every presence check then ignores
     * that value.
     */
    public void setErrorCodeIsSet(boolean value) {
        this.errorCodeBit.set(0, value);
    }

    /**
     * Only id is checked here. The message embeds toString, which prints a null id as "null", so
     * building the message does not fail.
     */
    public void validate() throws MissingFieldException {
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + this.toString());
        }
    }

    @Override
    public String toString() {
        // With only id "a" and errorCode 3 set, the result is
        // XmPushActionUnSubscriptionResult(id:a, errorCode:3).
        StringBuilder sb = new StringBuilder("XmPushActionUnSubscriptionResult(");
        // Stays true until a field has been appended, so the first printed field gets no leading
        // comma.
        boolean newLineFlag = true;
        if (this.hasDebug()) {
            newLineFlag = false;
            sb.append("debug:");
            if (this.debug == null) {
                sb.append("null");
            } else {
                sb.append(this.debug);
            }
        }

        if (this.hasTarget()) {
            if (!newLineFlag) {
                sb.append(", ");
            }

            newLineFlag = false;
            sb.append("target:");
            if (this.target == null) {
                sb.append("null");
            } else {
                sb.append(this.target);
            }
        }

        // id is printed unconditionally, even when null, so every later field can prepend ", "
        // without consulting the flag.
        if (!newLineFlag) {
            sb.append(", ");
        }

        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }

        if (this.hasAppId()) {
            sb.append(", ");
            sb.append("appId:");
            if (this.appId == null) {
                sb.append("null");
            } else {
                sb.append(this.appId);
            }
        }

        // Uses the bit, so an errorCode that is unset but nonzero does not appear in the text.
        if (this.hasErrorCode()) {
            sb.append(", ");
            sb.append("errorCode:");
            sb.append(this.errorCode);
        }

        if (this.hasReason()) {
            sb.append(", ");
            sb.append("reason:");
            if (this.reason == null) {
                sb.append("null");
            } else {
                sb.append(this.reason);
            }
        }

        if (this.hasTopic()) {
            sb.append(", ");
            sb.append("topic:");
            if (this.topic == null) {
                sb.append("null");
            } else {
                sb.append(this.topic);
            }
        }

        if (this.hasPackageName()) {
            sb.append(", ");
            sb.append("packageName:");
            if (this.packageName == null) {
                sb.append("null");
            } else {
                sb.append(this.packageName);
            }
        }

        if (this.hasCategory()) {
            sb.append(", ");
            sb.append("category:");
            if (this.category == null) {
                sb.append("null");
            } else {
                sb.append(this.category);
            }
        }

        sb.append(")");
        return sb.toString();
    }
}
