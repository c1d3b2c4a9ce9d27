package app.push.util;

/**
 * The kind of a CollectedDataItem, written as its value. No kind is collected in this app, so
 * every value reads as null.
 */
public enum CollectionType {
    ;

    private final int value;

    CollectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CollectionType findByValue(int value) {
        for (CollectionType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
