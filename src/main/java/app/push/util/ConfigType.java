package app.push.util;

/**
 * The type of a NormalConfig, whose version the online config store keeps per type.
 */
public enum ConfigType {
    MISC_CONFIG(1);

    private final int value;

    ConfigType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of this value, or null. */
    public static ConfigType findByValue(int value) {
        for (ConfigType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
