/*
 * Holds one config entry as a field-tagged struct and moves it through Protocol: write emits each
 * set field as its type code, id and value and then a stop byte, and read takes tagged fields back
 * in until that stop. Primitive fields count as present only through the bits of flags, while
 * stringValue counts as present when it is non-null. write, read, compareTo, isEqualTo and
 * toString all use the same isSet tests, so a value whose flag is clear is invisible to each of
 * them. validate runs after read and before write, but checks nothing here.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

/**
 * One online config value: its key, its value type (ValueType) and the value in the field of that
 * type; clear asks to remove the key.
 */
public class OnlineConfigItem implements PushStruct, Serializable, Cloneable {
    /**
     * The struct name only reaches writeStructBegin, which in Protocol writes nothing; for fields,
     * writeFieldBegin puts only the type code and id on the wire, so the empty names are never
     * written.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("OnlineConfigItem");
    /**
     * Type codes match ProtocolUtil.skip: 8 is a four-byte int, 2 a bool, 10 an eight-byte long
     * and 11 a length-prefixed string. The ids 1 to 7 must match the cases in read.
     */
    private static final ThriftField KEY_FIELD_DESC = new ThriftField("", (byte) 8, (short) 1);
    private static final ThriftField TYPE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 2);
    private static final ThriftField CLEAR_FIELD_DESC = new ThriftField("", (byte) 2, (short) 3);
    private static final ThriftField INT_VALUE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 4);
    private static final ThriftField LONG_VALUE_FIELD_DESC = new ThriftField("", (byte) 10, (short) 5);
    private static final ThriftField STRING_VALUE_FIELD_DESC = new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField BOOL_VALUE_FIELD_DESC = new ThriftField("", (byte) 2, (short) 7);

    /**
     * Assigning these public fields directly leaves flags untouched, so a primitive given a value
     * without the matching setXxxIsSet(true) is left out by write, compareTo, isEqualTo and
     * toString.
     */
    public int key;
    public int type;
    public boolean clear;
    public int intValue;
    public long longValue;
    /**
     * Has no flag bit: null means unset, so assigning null is how the string is cleared.
     */
    public String stringValue;
    public boolean boolValue;
    // Set flags of the primitive fields: 0 key, 1 type, 2 clear, 3 intValue, 4 longValue, 5 boolValue
    private BitSet flags = new BitSet(6);

    public boolean isSetKey() {
        return this.flags.get(0);
    }

    public void setKeyIsSet(boolean value) {
        this.flags.set(0, value);
    }

    public boolean isSetType() {
        return this.flags.get(1);
    }

    public void setTypeIsSet(boolean value) {
        this.flags.set(1, value);
    }

    public boolean isSetClear() {
        return this.flags.get(2);
    }

    public void setClearIsSet(boolean value) {
        this.flags.set(2, value);
    }

    public boolean isSetIntValue() {
        return this.flags.get(3);
    }

    public void setIntValueIsSet(boolean value) {
        this.flags.set(3, value);
    }

    public boolean isSetLongValue() {
        return this.flags.get(4);
    }

    public void setLongValueIsSet(boolean value) {
        this.flags.set(4, value);
    }

    /**
     * Presence for the string is its non-null value rather than a bit in flags.
     */
    public boolean isSetStringValue() {
        return this.stringValue != null;
    }

    public boolean isSetBoolValue() {
        return this.flags.get(5);
    }

    public void setBoolValueIsSet(boolean value) {
        this.flags.set(5, value);
    }

    /**
     * Getters return the raw field even when it is unset, so an absent key reads as 0 and an
     * absent bool as false; check the isSet method first when that difference matters.
     */
    public int getKey() {
        return this.key;
    }

    public int getType() {
        return this.type;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public long getLongValue() {
        return this.longValue;
    }

    public String getStringValue() {
        return this.stringValue;
    }

    public boolean getBooleanValue() {
        return this.boolValue;
    }

    /**
     * Writes only the fields whose isSet test passes, in id order. An item with just key and
     * intValue set comes out as two tagged fields and a stop byte, and a reader then keeps its own
     * values for the other five.
     */
    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if (isSetKey()) {
            protocol.writeFieldBegin(KEY_FIELD_DESC);
            protocol.writeI32(this.key);
            protocol.writeFieldEnd();
        }
        if (isSetType()) {
            protocol.writeFieldBegin(TYPE_FIELD_DESC);
            protocol.writeI32(this.type);
            protocol.writeFieldEnd();
        }
        if (isSetClear()) {
            protocol.writeFieldBegin(CLEAR_FIELD_DESC);
            protocol.writeBool(this.clear);
            protocol.writeFieldEnd();
        }
        if (isSetIntValue()) {
            protocol.writeFieldBegin(INT_VALUE_FIELD_DESC);
            protocol.writeI32(this.intValue);
            protocol.writeFieldEnd();
        }
        if (isSetLongValue()) {
            protocol.writeFieldBegin(LONG_VALUE_FIELD_DESC);
            protocol.writeI64(this.longValue);
            protocol.writeFieldEnd();
        }
        if (isSetStringValue()) {
            protocol.writeFieldBegin(STRING_VALUE_FIELD_DESC);
            protocol.writeString(this.stringValue);
            protocol.writeFieldEnd();
        }
        if (isSetBoolValue()) {
            protocol.writeFieldBegin(BOOL_VALUE_FIELD_DESC);
            protocol.writeBool(this.boolValue);
            protocol.writeFieldEnd();
        }
        // The zero type byte ends the struct; read and ProtocolUtil.skip both stop their field
        // loops on it.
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
            // Type 0 is the stop byte, and Protocol reads no id after it, so the loop ends without
            // consuming more.
            if (field.type == 0) {
                break;
            }
            switch (field.fieldId) {
                case 1:
                    // A matching id with the wrong type code is skipped rather than read, so the
                    // field keeps its earlier value and its flag stays as it was.
                    if (field.type == 8) {
                        this.key = protocol.readI32();
                        setKeyIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 8) {
                        this.type = protocol.readI32();
                        setTypeIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 2) {
                        this.clear = protocol.readBool();
                        setClearIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 8) {
                        this.intValue = protocol.readI32();
                        setIntValueIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 10) {
                        this.longValue = protocol.readI64();
                        setLongValueIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 11) {
                        // Sets no flag, because reading the string makes it non-null, which is
                        // exactly what isSetStringValue checks.
                        this.stringValue = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 2) {
                        this.boolValue = protocol.readBool();
                        setBoolValueIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                default:
                    // An unknown id is consumed whole by its type code, so the next readFieldBegin
                    // lands on the following field; a type code that skip does not know makes it
                    // throw.
                    ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // Because validate checks nothing here, input holding only a stop byte still reads without
        // error and leaves every field as it was.
        validate();
    }

    /**
     * Checks nothing, so neither write nor read raises MissingFieldException for this struct.
     */
    public void validate() throws MissingFieldException {
    }

    /**
     * Fields in id order; an unset field sorts before a set one, and values are compared only
     * when both are set.
     */
    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for any other class. A null argument passes the cast
        // and then throws NullPointerException at the first other.isSet call.
        OnlineConfigItem other = (OnlineConfigItem) o;
        int c;
        // Example: if this has key unset and other has key 9, Boolean.compare(false, true) gives
        // -1, so this sorts first whatever the later fields hold.
        c = Boolean.compare(isSetKey(), other.isSetKey());
        if (c != 0) {
            return c;
        }
        if (isSetKey()) {
            c = CompareUtils.compare(this.key, other.key);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetType(), other.isSetType());
        if (c != 0) {
            return c;
        }
        if (isSetType()) {
            c = CompareUtils.compare(this.type, other.type);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetClear(), other.isSetClear());
        if (c != 0) {
            return c;
        }
        if (isSetClear()) {
            c = CompareUtils.compare(this.clear, other.clear);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetIntValue(), other.isSetIntValue());
        if (c != 0) {
            return c;
        }
        if (isSetIntValue()) {
            c = CompareUtils.compare(this.intValue, other.intValue);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetLongValue(), other.isSetLongValue());
        if (c != 0) {
            return c;
        }
        if (isSetLongValue()) {
            c = CompareUtils.compare(this.longValue, other.longValue);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetStringValue(), other.isSetStringValue());
        if (c != 0) {
            return c;
        }
        if (isSetStringValue()) {
            // Reached only when both strings are non-null, because the presence comparison above
            // has already returned on a mismatch.
            c = CompareUtils.compare(this.stringValue, other.stringValue);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetBoolValue(), other.isSetBoolValue());
        if (c != 0) {
            return c;
        }
        if (isSetBoolValue()) {
            c = CompareUtils.compare(this.boolValue, other.boolValue);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(OnlineConfigItem other) {
        if (other == null) {
            return false;
        }
        // Values of unset fields are ignored. Two items with key unset are equal on key even if
        // one holds 3 in the field and the other 0.
        if (isSetKey() != other.isSetKey()
                || isSetKey() && this.key != other.key) {
            return false;
        }
        if (isSetType() != other.isSetType()
                || isSetType() && this.type != other.type) {
            return false;
        }
        if (isSetClear() != other.isSetClear()
                || isSetClear() && this.clear != other.clear) {
            return false;
        }
        if (isSetIntValue() != other.isSetIntValue()
                || isSetIntValue() && this.intValue != other.intValue) {
            return false;
        }
        if (isSetLongValue() != other.isSetLongValue()
                || isSetLongValue() && this.longValue != other.longValue) {
            return false;
        }
        if (isSetStringValue() != other.isSetStringValue()
                || isSetStringValue() && !this.stringValue.equals(other.stringValue)) {
            return false;
        }
        if (isSetBoolValue() != other.isSetBoolValue()
                || isSetBoolValue() && this.boolValue != other.boolValue) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        // Checks the type first and then delegates to isEqualTo, so null or another class gives
        // false.
        return that instanceof OnlineConfigItem && isEqualTo((OnlineConfigItem) that);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0. This keeps equal items at equal hashes, and hash-based
        // collections then tell items apart by equals alone.
        return 0;
    }

    @Override
    public String toString() {
        // Each set field appends its name, value and a comma, so an item with only key 4 set
        // prints OnlineConfigItem(key:4, ) with the trailing separator kept.
        StringBuilder sb = new StringBuilder("OnlineConfigItem(");
        if (isSetKey()) {
            sb.append("key:").append(this.key).append(", ");
        }
        if (isSetType()) {
            sb.append("type:").append(this.type).append(", ");
        }
        if (isSetClear()) {
            sb.append("clear:").append(this.clear).append(", ");
        }
        if (isSetIntValue()) {
            sb.append("intValue:").append(this.intValue).append(", ");
        }
        if (isSetLongValue()) {
            sb.append("longValue:").append(this.longValue).append(", ");
        }
        if (isSetStringValue()) {
            sb.append("stringValue:").append(this.stringValue).append(", ");
        }
        if (isSetBoolValue()) {
            sb.append("boolValue:").append(this.boolValue).append(", ");
        }
        return sb.append(")").toString();
    }
}
