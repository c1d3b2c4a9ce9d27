/*
 * Serializes one config version, with its items and type, through a Protocol and reads it back; it
 * also gives equality, ordering and text. write first calls validate, then emits version as field
 * 1, the item list as field 2 and the type as field 3, and ends with a field stop. read walks the
 * fields until the stop, then checks version by its set flag and the other two by validate.
 * Version is the only primitive, so its presence lives in a bit of flags, while the list and the
 * enum count as set when non-null.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * One versioned set of online config items of one config type.
 */
public class NormalConfig implements PushStruct, Serializable, Cloneable {
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("NormalConfig");
    /**
     * The name is empty, so only the type code and the field id reach the protocol. 8 is the code
     * that read pairs with readI32, and 15 is the list code.
     */
    private static final ThriftField VERSION_FIELD_DESC = new ThriftField("", (byte) 8, (short) 1);
    private static final ThriftField CONFIG_ITEMS_FIELD_DESC = new ThriftField("", (byte) 15, (short) 2);
    private static final ThriftField TYPE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 3);

    /**
     * Assigning version directly leaves its flag clear, so compareTo, equals and toString ignore
     * it until setVersionIsSet(true) is called. read does both steps.
     */
    public int version;
    public List<OnlineConfigItem> configItems;
    public ConfigType type;
    // Set flags of the primitive fields: 0 version
    private BitSet flags = new BitSet(1);

    public boolean isSetVersion() {
        return this.flags.get(0);
    }

    public void setVersionIsSet(boolean value) {
        this.flags.set(0, value);
    }

    public boolean isSetConfigItems() {
        return this.configItems != null;
    }

    public boolean isSetType() {
        return this.type != null;
    }

    public int getVersion() {
        return this.version;
    }

    public ConfigType getType() {
        return this.type;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        protocol.writeFieldBegin(VERSION_FIELD_DESC);
        // Written whether or not its flag is set. A struct whose version was never assigned writes
        // 0, which read then takes as set.
        protocol.writeI32(this.version);
        protocol.writeFieldEnd();
        if (isSetConfigItems()) {
            protocol.writeFieldBegin(CONFIG_ITEMS_FIELD_DESC);
            // Each element is marked with the struct code 12, and the count is the list's current
            // size.
            protocol.writeListBegin(new ListHeader((byte) 12, this.configItems.size()));
            for (OnlineConfigItem item : this.configItems) {
                item.write(protocol);
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        if (isSetType()) {
            protocol.writeFieldBegin(TYPE_FIELD_DESC);
            protocol.writeI32(this.type.getValue());
            protocol.writeFieldEnd();
        }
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
            // Type 0 is the stop marker that write ends every struct with.
            if (field.type == 0) {
                break;
            }
            switch (field.fieldId) {
                case 1:
                    if (field.type == 8) {
                        this.version = protocol.readI32();
                        setVersionIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 15) {
                        ListHeader list = protocol.readListBegin();
                        // The element type in the header is not looked at, and every element is
                        // read as an OnlineConfigItem. A negative size makes the ArrayList
                        // constructor throw.
                        this.configItems = new ArrayList<OnlineConfigItem>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            OnlineConfigItem item = new OnlineConfigItem();
                            item.read(protocol);
                            this.configItems.add(item);
                        }
                        protocol.readListEnd();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 8) {
                        // A number with no ConfigType, such as 2, gives null here, and the
                        // validate call after the struct end then throws for 'type'.
                        this.type = ConfigType.findByValue(protocol.readI32());
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // The flag is not cleared when read starts, so a reused struct whose version was set
        // earlier passes this check even without field 1.
        if (!isSetVersion()) {
            throw new MissingFieldException("Required field 'version' was not found in serialized data! Struct: " + toString());
        }
        validate();
    }

    /**
     * Checks only the list and the type. Version is checked by read through its flag and is not
     * checked before a write.
     */
    public void validate() throws MissingFieldException {
        if (this.configItems == null) {
            throw new MissingFieldException("Required field 'configItems' was not present! Struct: " + toString());
        }
        if (this.type == null) {
            throw new MissingFieldException("Required field 'type' was not present! Struct: " + toString());
        }
    }

    /**
     * Fields in id order; an unset field sorts before a set one, and values are compared only
     * when both are set.
     */
    @Override
    public int compareTo(Object o) {
        // Any other class throws ClassCastException, and a null o throws NullPointerException at
        // the first flag check.
        NormalConfig other = (NormalConfig) o;
        int c;
        c = Boolean.compare(isSetVersion(), other.isSetVersion());
        if (c != 0) {
            return c;
        }
        if (isSetVersion()) {
            c = CompareUtils.compare(this.version, other.version);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetConfigItems(), other.isSetConfigItems());
        if (c != 0) {
            return c;
        }
        if (isSetConfigItems()) {
            c = CompareUtils.compare(this.configItems, other.configItems);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetType(), other.isSetType());
        if (c != 0) {
            return c;
        }
        if (isSetType()) {
            // Types order by their numeric value, not by their declaration order.
            c = CompareUtils.compare(this.type.getValue(), other.type.getValue());
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(NormalConfig other) {
        if (other == null) {
            return false;
        }
        if (isSetVersion() != other.isSetVersion()
                || isSetVersion() && this.version != other.version) {
            return false;
        }
        if (isSetConfigItems() != other.isSetConfigItems()
                || isSetConfigItems() && !this.configItems.equals(other.configItems)) {
            return false;
        }
        if (isSetType() != other.isSetType()
                || isSetType() && this.type != other.type) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof NormalConfig && isEqualTo((NormalConfig) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NormalConfig(");
        if (isSetVersion()) {
            sb.append("version:").append(this.version).append(", ");
        }
        if (isSetConfigItems()) {
            sb.append("configItems:").append(this.configItems).append(", ");
        }
        if (isSetType()) {
            sb.append("type:").append(this.type).append(", ");
        }
        // Each set field leaves a trailing separator. For example, version 3 and type MISC_CONFIG
        // give "NormalConfig(version:3, type:MISC_CONFIG, )".
        return sb.append(")").toString();
    }
}
