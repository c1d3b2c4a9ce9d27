package app.push.util;

/**
 * The commands that the app sends to the push service and gets results for, by name (value).
 */
public enum PushCommand {
    COMMAND_REGISTER("register"),
    COMMAND_UNREGISTER("unregister"),
    COMMAND_SET_ALIAS("set-alias"),
    COMMAND_UNSET_ALIAS("unset-alias"),
    COMMAND_SET_ACCOUNT("set-account"),
    COMMAND_UNSET_ACCOUNT("unset-account"),
    COMMAND_SUBSCRIBE_TOPIC("subscribe-topic"),
    COMMAND_UNSUBSCRIBE_TOPIC("unsubscribe-topic"),
    COMMAND_SET_ACCEPT_TIME("accept-time"),
    COMMAND_CHK_VDEVID("check-vdeviceid");

    public final String value;

    PushCommand(String value) {
        this.value = value;
    }

    /** The stat code of the command with this name, or -1 for an unknown name. */
    public static int getCommandCode(String name) {
        for (PushCommand c : values()) {
            if (c.value.equals(name)) {
                return CipherTables.COMMAND_CODE_BASE + c.ordinal();
            }
        }
        return -1;
    }
}
