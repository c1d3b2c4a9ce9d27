package anr.watchdog.wire;

/**
 * [crash record data]
 */
public final class CrashRecord
{

    /**
     * [type]
     */
    public int type;

    /**
     * [crash time]
     */
    public long time;

    /**
     * [appVersion]
     */
    public String appVersion;

    /**
     * [processName]
     */
    public String processName;

    /**
     * [userId]
     */
    public String userId;

    /**
     * [data]
     */
    public byte[] data;

    /**
     * [duration]
     */
    public long duration;
}
