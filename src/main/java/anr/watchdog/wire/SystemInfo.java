package anr.watchdog.wire;

/**
 * The process-wide handle that CrashReportManager hands to its collaborators.
 */
public final class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();

    public static SystemInfo getInstance() {
        return instance;
    }
}
