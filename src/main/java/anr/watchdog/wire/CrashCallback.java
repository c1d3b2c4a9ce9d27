package anr.watchdog.wire;

/**
 * Marks a callback that CrashReportManager holds; none is set.
 */
public interface CrashCallback {
}
