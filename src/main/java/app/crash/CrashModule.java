/*
 * Crash-report module singleton with id 1004. initialize runs its setup once, starting the report
 * manager, native crash handling, pending uploads, the poster and a connectivity receiver.
 * onStrategyChanged then passes each new strategy to the reporter, the native handler and the
 * session manager.
 */
package app.crash;

import anr.watchdog.wire.ConnectivityReceiver;
import anr.watchdog.wire.CrashPoster;
import anr.watchdog.wire.CrashRecordStore;
import anr.watchdog.wire.CrashReportManager;
import anr.watchdog.wire.DebugLog;
import anr.watchdog.wire.DigestUtil;
import anr.watchdog.wire.ModuleBase;

import app.crash.api.CrashApi;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

public class CrashModule extends ModuleBase {

	private static CrashModule instance = new CrashModule();

	/**
	 * Incremented before setup and decremented after; each new value goes to
	 * CrashRecordStore.scheduleSave.
	 */
	private static int initCount = 0;

	public static CrashModule getInstance() {
	  
		// The id is set on every call, not only once.
		instance.moduleId = 1004;
		return instance;
	}

	/**
	 * Not assigned in this class, so CrashReportManager.init receives null.
	 */
	private CrashSupport.Listener listener;
	private boolean initialized = false;

	@Override
	public String[] getModuleNames() {
		return new String[] { "t_cr" };
	}

  public synchronized boolean isInitialized() {
    return this.initialized;
  }

	@Override
	public synchronized void initialize(Context context, boolean debug,
			CrashSupport listener) {
	  // A null context or a repeat call returns silently; the debug flag of a later call is
	  // ignored.
	  if (context == null) return;
	  if (this.initialized) return;
	  
    DebugLog.info("Initializing crash module.");

    CrashRecordStore.getInstance().scheduleSave(++CrashModule.initCount);
    
		// Set before the setup steps, so isInitialized reports true even if one of them throws.
		this.initialized = true;
		CrashApi.setContext(context);

		// The loop body runs exactly once.
		do {
			CrashReportManager man = CrashReportManager.init(context, debug,
					this.listener);
			man.reporter.start();

			man.nativeCrashHandler.init();

			// Extra native setup only runs in the main process, the one named after the package
			String processName = DigestUtil.getProcessName(man.context);
			String mainProcessName = man.context.getPackageName();
			// Calling equals on the package name means a null processName compares false instead
			// of throwing.
			if (mainProcessName.equals(processName)) {
				man.nativeCrashHandler.initInMainProcess();
			}

			man.enableNativeCrashHandler();

			man.enableCrashReporting();

			man.uploadLocalCrashes(0);

			man.nativeCrashHandler.checkStartup();

			CrashPoster.init(context);
			
			ConnectivityReceiver receiver = ConnectivityReceiver.getInstance();
			receiver.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			receiver.register(context);
		} while (false);

    CrashRecordStore.getInstance().scheduleSave(--CrashModule.initCount);
	}

	@Override
	public void onStrategyChanged(StrategyBean bean) {
	  // A null bean, or a manager not yet created, makes this a no-op.
	  if (bean == null) return;
    final CrashReportManager man = CrashReportManager.getInstance();
    if (man == null) return;
    man.reporter.onStrategyChanged(bean);
    man.nativeCrashHandler.onStrategyChanged(bean);
    man.sessionManager.refresh();
	}
	
}
