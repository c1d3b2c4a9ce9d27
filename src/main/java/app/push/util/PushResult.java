package app.push.util;

/**
 * The kind of push action that a PushActionContainer carries, written as its value.
 */
public enum PushResult {
    Registration(1),
    UnRegistration(2),
    Subscription(3),
    UnSubscription(4),
    SendMessage(5),
    AckMessage(6),
    SetConfig(7),
    ReportFeedback(8),
    Notification(9),
    Command(10),
    MultiConnectionBroadcast(11),
    MultiConnectionResult(12);

    private final int value;

    PushResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The action of this value, or null. */
    public static PushResult findByValue(int value) {
        for (PushResult r : values()) {
            if (r.value == value) {
                return r;
            }
        }
        return null;
    }
}
