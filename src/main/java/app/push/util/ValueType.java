package app.push.util;

/**
 * Which value field of an OnlineConfigItem holds its value.
 */
public enum ValueType {
    INT(1),
    LONG(2),
    STRING(3),
    BOOLEAN(4);

    private final int value;

    ValueType(int value) {
        this.value = value;
    }

    /** The value type of this code, or null for an unknown one. */
    public static ValueType fromValue(int value) {
        for (ValueType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
