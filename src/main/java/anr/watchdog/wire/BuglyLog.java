/*
 * Keeps process-wide static state for a user log that is attached to crash reports. init sets up
 * the buffers, the executor, the process id and a log file path, and getLogBytes later turns log
 * text into file bytes through CommonUtils.toFileBytes. With logEnabled set, getLogBytes encodes
 * the in-memory buffer directly. Otherwise buildLogBytes first tries a label from the current
 * CrashReportInfo's state probe, when nativeLogAvailable is set, and falls back to a copy of the
 * buffer taken under the lock.
 */
package anr.watchdog.wire;

import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * [user log buffer attached to crash reports]
 */
public final class BuglyLog
{
    /**
     * Checked first by getLogBytes to choose between encoding the buffer directly and going
     * through buildLogBytes.
     */
    public static boolean logEnabled = true;
    /**
     * When false, init does nothing and getLogBytes returns null on either path.
     */
    public static boolean fileLogEnabled = true;
    /**
     * Created empty by init; getLogBytes reads it without a null check when logEnabled is set, so
     * init must run first.
     */
    private static StringBuilder logBuffer;
    private static StringBuilder tempBuffer;
    private static Context context;
    /**
     * Set after the first call that passes the guard, even if setup inside threw, so later calls
     * never retry.
     */
    private static boolean initialized;

    /**
     * [process identifier]
     */
    private static int processId;
    private static String appId;
    private static String tag;
    private static String logFilePath;
    private static LogWriter logWriter;
    private static ExecutorService executor;

    /**
     * [guards the log buffers]
     */
    private static final Object lock = new Object();
    private static SimpleDateFormat dateFormat;
    /**
     * [native log is available]
     */
    private static boolean nativeLogAvailable;

    /**
     * Builds the month-day time format once at class load; a failure is logged through DebugLog
     * and dateFormat stays null.
     */
    static
    {
        try
        {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        }
        catch (Throwable e)
        {
            DebugLog.error(e.getCause());
        }
    }

    /**
     * [init once with a non-null context]
     */
    public synchronized static void init(Context context)
    {
        // A second call, a null context or a disabled file log each leave all state untouched.
        if (!initialized && context != null && fileLogEnabled)
        {
            try
            {
                BuglyLog.executor = Executors.newSingleThreadExecutor();
                BuglyLog.logBuffer = new StringBuilder(0);
                BuglyLog.tempBuffer = new StringBuilder(0);
                BuglyLog.context = context;
                BuglyLog.appId = CrashReportInfo.getInstance(context).processName;
                BuglyLog.tag = "";
                // The empty tag leaves a trailing underscore, so for process main the name is
                // buglylog_main_.txt in the app's files directory.
                BuglyLog.logFilePath = BuglyLog.context.getFilesDir().getPath() + "/" + "buglylog" + "_" +
                        BuglyLog.appId + "_" + BuglyLog.tag + ".txt";
                BuglyLog.processId = Process.myPid();
            }
            catch (Throwable e)
            {
            }
            BuglyLog.initialized = true;
        }
    }

    /**
     * [get log bytes]
     */
    public static byte[] getLogBytes()
    {
        byte[] bytes = null;
        if (logEnabled)
        {
            if (!fileLogEnabled)
            {
                return null;
            }
            // This path skips the lock and never consults the native log.
            bytes = CommonUtils.toFileBytes(BuglyLog.logBuffer.toString(), "BuglyLog.txt");
        }
        else
        {
            bytes = buildLogBytes();
        }
        return bytes;
    }

    /**
     * [get native log content]
     */
    private static String getNativeLog()
    {
        try
        {
            // With no current session there is no probe, so the result is null and the caller
            // falls back to the buffer.
            CrashReportInfo session = CrashReportInfo.peekInstance();
            if (session != null)
            {
                StateProbe probe = session.foreStateListener;
                if (probe != null)
                {
                    return probe.getLabel();
                }
            }
        }
        catch (Throwable throwable)
        {
            // printStackTrace runs only when DebugLog.warn returns false.
            if (!DebugLog.warn(throwable))
            {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    /**
     * [build log bytes]
     */
    private static byte[] buildLogBytes()
    {
        String log = null;
        StringBuilder stringBuilder = null;
        if (!fileLogEnabled)
        {
            return null;
        }
        // The native label wins only when the flag is set and the label is non-null.
        if (nativeLogAvailable)
        {
            DebugLog.info("[LogUtil] Get user log from native.");
            log = getNativeLog();
            if (log != null)
            {
                DebugLog.info("[LogUtil] Got user log from native: %d bytes", log.length());
                return CommonUtils.toFileBytes(log, "BuglyNativeLog.txt");
            }
        }
        stringBuilder = new StringBuilder();
        // The copy is taken under the lock so it is a consistent snapshot; a null or empty buffer
        // yields bytes for an empty string.
        synchronized (lock)
        {
            if (logWriter != null)
            {
                throw new NullPointerException();
            }
            if (logBuffer != null && logBuffer.length() > 0)
            {
                stringBuilder.append(logBuffer.toString());
            }
        }
        return CommonUtils.toFileBytes(stringBuilder.toString(), "BuglyLog.txt");
    }


    public final static class LogWriter
    {

    }
}
