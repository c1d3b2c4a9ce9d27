package app.push.util;

/**
 * Why a RegistrationRequest is sent, written as its value.
 */
public enum RegisterReason {
    Init(1);

    private final int value;

    RegisterReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The reason of this value, or null. */
    public static RegisterReason findByValue(int value) {
        for (RegisterReason r : values()) {
            if (r.value == value) {
                return r;
            }
        }
        return null;
    }
}
