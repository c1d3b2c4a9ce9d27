package anr.watchdog.wire;

import app.crash.CrashSupport;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

/**
 * A part that DebugConfig starts; its names are its tables in the trace database.
 */
public abstract class ModuleBase {

    public int moduleId;

    public abstract String[] getModuleNames();

    public abstract void initialize(Context context, boolean debug, CrashSupport options);

    public abstract void onStrategyChanged(StrategyBean bean);
}
