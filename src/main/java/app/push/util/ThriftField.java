/*
 * Immutable descriptor of one field header: a name, a wire type code and a numeric field id, with
 * a readable toString.
 */
package app.push.util;

public class ThriftField {
    public final String name;
    public final byte type;
    public final short fieldId;

    public ThriftField(String name, byte type, short fieldId) {
        this.name = name;
        this.type = type;
        this.fieldId = fieldId;
    }

    @Override
    public String toString() {
        return "<TField name:'" + name + "' type:" + type + " field-id:" + fieldId + ">";
    }
}
