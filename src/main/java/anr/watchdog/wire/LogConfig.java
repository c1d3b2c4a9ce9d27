package anr.watchdog.wire;

public final class LogConfig {
    /** Set from the debug flag of DebugConfig.init; prints stack traces that are otherwise dropped. */
    public static boolean debugMode = false;
}
