package com.tencent.bugly.crashreport.crash.jni;

import android.content.Context;

import anr.watchdog.wire.CrashReportInfo;
import anr.watchdog.wire.DebugLog;
import anr.watchdog.wire.PushSwitch;
import anr.watchdog.wire.StrategyFactory;
import anr.watchdog.wire.SystemInfo;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

/**
 * Stand-in for the crash-reporting library's native crash handler. Native signal handling is a
 * device feature of the library's native code, which is not here: this installs nothing and only
 * keeps its switches.
 */
public class NativeCrashHandler {
    private static NativeCrashHandler instance;

    public boolean enabled;
    public boolean reporting;

    public static synchronized NativeCrashHandler create(Context context, CrashReportInfo info, PushSwitch uploader,
            SystemInfo sysInfo, StrategyFactory env, boolean debug, String dumpDir) {
        if (instance == null) {
            instance = new NativeCrashHandler();
        }
        return instance;
    }

    public static synchronized NativeCrashHandler getInstance() {
        return instance;
    }

    public void init() {
        DebugLog.debug("[Native] no native crash handler in this build.");
    }

    public void initInMainProcess() {
    }

    public void checkStartup() {
    }

    /** Switches native crash handling. */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Switches reporting of native crashes. */
    public void setReporting(boolean enable) {
        reporting = enable;
    }

    public void onStrategyChanged(StrategyBean bean) {
    }
}
