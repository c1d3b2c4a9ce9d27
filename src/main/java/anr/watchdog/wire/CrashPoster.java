/*
 * Builds a crash record from a thread, type, category, exception text, stack trace and extras,
 * filling in the app, device and session facts from CrashReportInfo. post sends caught exceptions
 * this way; the uncaught and ANR paths call build directly and store the result themselves. init
 * must run before build, because the context is needed to get the info instance.
 */
package anr.watchdog.wire;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.Map;

/**
 * Turns what was reported into a crash record with the app and device facts, and hands it to the
 * uploader.
 */
public final class CrashPoster {

    /**
     * Set once by init; build passes it to CrashReportInfo.getInstance.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * A caught exception: stored, then uploaded in the background.
     */
    public static void post(Thread thread, int category, String typeName, String reason, String trace,
            Map<String, String> extra) {
        // Hands the record to the manager's upload as a caught exception.
        CrashReportManager.getInstance().uploadCrash(build(thread, StackEntry.TYPE_CAUGHT, category, typeName, reason, trace, extra));
    }

    static CrashDetailBean build(Thread thread, int type, int category, String typeName, String reason, String trace,
            Map<String, String> extra) {
        CrashReportInfo info = CrashReportInfo.getInstance(context);
        StackEntry entry = new StackEntry();
        entry.type = type;
        entry.category = category;
        entry.exceptionType = typeName;
        entry.exceptionMessage = reason;
        entry.stack = trace;
        entry.extras = extra;
        entry.threadName = thread.getName();
        // The time is when the record is built, not when the exception was thrown.
        entry.time = System.currentTimeMillis();
        entry.processName = info.processName;
        entry.appId = info.getAppId();
        entry.appVersion = info.appVersion;
        entry.sdkVersion = info.sdkVersion;
        entry.deviceId = info.getDeviceId();
        entry.deviceModel = info.getDeviceModel();
        entry.osInfo = info.osInfo;
        entry.cpuType = info.getCpuType();
        entry.sessionId = info.getSessionId();
        entry.userTag = info.getUserTag();
        // The user log collected so far is attached as bytes.
        entry.userLog = BuglyLog.getLogBytes();
        CrashDetailBean bean = new CrashDetailBean();
        bean.entry = entry;
        return bean;
    }
}
