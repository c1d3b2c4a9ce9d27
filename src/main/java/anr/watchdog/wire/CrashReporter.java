package anr.watchdog.wire;

import android.content.Context;
import android.os.Looper;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.Collections;

/**
 * Reports uncaught exceptions of Java threads, then hands them to the handler that was there
 * before; and, while the strategy enables it, runs the ANR watchdog and reports a blocked main
 * thread with its stack samples.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler, ANRWatchDog.Listener {

    private final PushSwitch uploader;
    private Thread.UncaughtExceptionHandler previous;
    private ANRWatchDog watchDog;

    public CrashReporter(Context context, PushSwitch uploader, SystemInfo sysInfo, CrashReportInfo info) {
        this.uploader = uploader;
    }

    public final synchronized void start() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        try {
            report(CrashPoster.build(thread, StackEntry.TYPE_CRASH, 0, e.getClass().getName(), e.getMessage(),
                    CommonUtils.getStackTraceString(e), null));
        } catch (Throwable t) {
            DebugLog.error(t);
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }

    /**
     * Stores the report and waits for its send, as this thread may be about to end.
     */
    private void report(CrashDetailBean bean) {
        if (uploader.store(bean)) {
            uploader.uploadCrashes(Collections.singletonList(bean), CrashReportManager.uploadTimeoutMillis, true, false, true);
        }
    }

    /**
     * The watchdog runs while the strategy's ANR switch is on.
     */
    public final synchronized void onStrategyChanged(StrategyBean bean) {
        if (bean.enableAnr && watchDog == null) {
            watchDog = new ANRWatchDog();
            watchDog.listener = this;
            watchDog.startMonitor();
        } else if (!bean.enableAnr && watchDog != null) {
            watchDog.stopWatching();
            watchDog = null;
        }
    }

    /**
     * One report a hang: sampling stops until the main thread runs again.
     */
    @Override
    public final void onBlocked(ANRWatchDog watchDog, HangWatchdog checker) {
        StringBuilder stack = new StringBuilder();
        for (ThreadSample sample : checker.takeReportableSamples()) {
            stack.append("sample of ").append(sample.threadName).append(" at ").append(sample.timestampMillis)
                    .append(":\n").append(sample.stackTrace);
        }
        report(CrashPoster.build(Looper.getMainLooper().getThread(), StackEntry.TYPE_ANR, 0, "ANR",
                "main thread blocked for " + checker.getBlockedDuration() + " ms", stack.toString(), null));
        watchDog.disableStackTrace();
        watchDog.requestRestartTrace();
    }
}
