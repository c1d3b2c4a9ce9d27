package anr.watchdog.wire;

import app.crash.api.CrashApi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the crash part: creates the shared pieces in the order the modules need them, asks the
 * crash-loop guard, initializes each module and loads the stored strategy.
 */
public final class DebugConfig {

    /** False until init has passed the crash-loop guard; reports are dropped while false. */
    public static boolean enabled = false;

    private static final List<ModuleBase> modules = new ArrayList<ModuleBase>();

    public static synchronized void setModule(ModuleBase module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public static synchronized void init(Context context, String appId, boolean debug, CrashApi.CrashOptions options) {
        context = CommonUtils.getAppContext(context);
        DebugLog.enabled = debug;
        LogConfig.debugMode = debug;
        CrashReportInfo.getInstance(context).appIdOverride = appId;
        TraceDatabase.createInstance(context, modules);
        StrategyManager strategyManager = StrategyManager.create(context, modules);
        CrashRecordStore.create(context);
        BuglyLog.init(context);
        if (!CrashRecordStore.getInstance().canInit(1004)) {
            DebugLog.warnMessage("The app crashed at start too often; crash report stays off.");
            return;
        }
        enabled = true;
        for (ModuleBase module : modules) {
            module.initialize(context, debug, options);
        }
        StrategyFactory.getInstance().execute(new StrategyLoadThread(strategyManager));
    }
}
