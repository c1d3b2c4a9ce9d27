package anr.watchdog.wire;

import java.io.Serializable;

/**
 * One start of one process in the crash-loop guard's file; count > 0 while the start is in
 * progress. Sorted by time.
 */
public final class CrashEntry implements Serializable, Comparable<CrashEntry> {
    private static final long serialVersionUID = 1L;

    public int type;
    public int count;
    public long startTime;
    public long time;
    public String appId;
    public String appVersion;
    public String sdkVersion;

    @Override
    public int compareTo(CrashEntry other) {
        return Long.compare(time, other.time);
    }
}
