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
     * [row id]
     */
    public long id;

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
     * [time]
     */
    public long time;
}
