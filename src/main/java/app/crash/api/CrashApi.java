/*
 * Public entry point for crash reporting. init registers CrashModule with DebugConfig and
 * initializes it. postException forwards a caught exception to CrashPoster only when reporting is
 * enabled and the module is initialized. setServerUrl sets the url override that StrategyManager
 * reads.
 */
package app.crash.api;

import app.crash.CrashModule;
import app.crash.CrashSupport;

import anr.watchdog.wire.CrashPoster;
import anr.watchdog.wire.DebugConfig;
import anr.watchdog.wire.DebugLog;
import anr.watchdog.wire.StrategyManager;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashApi {

  private static Context appContext;

  public static class CrashOptions extends CrashSupport {
    
  }

	public static void init(Context context, String appId, boolean debug) {
		// Initializes with no options.
		initWithListener(context, appId, debug, null);
	}

	public static void initWithListener(Context context, String appId, boolean debug,
			CrashOptions options) {
		if (context == null)
			return;
		// CrashModule.initialize also sets this through setContext.
		appContext = context;

		DebugConfig.setModule(CrashModule.getInstance());
		DebugConfig.init(context, appId, debug, options);
	}

	public static void postCaughtException(int category, String typeName,
			String reason, String trackInfo, Map<String, String> extra) {
		// The calling thread is recorded as the thread of the exception.
		postException(Thread.currentThread(), category, typeName, reason,
				trackInfo, extra);
	}

	public static void postException(Thread thread, int category,
			String typeName, String reason, String trackInfo,
			Map<String, String> extra) {
		// Both checks log and drop the report rather than throw; the enabled flag is checked
		// first.
		if (!DebugConfig.enabled) {
			Log.w(DebugLog.tag, "Can not post crash caught because bugly is disable.");
			return;
		}
		if (!CrashModule.getInstance().isInitialized()) {
			Log.e(DebugLog.tag, "CrashReport has not been initialed! pls to call method 'initCrashReport' first!");
			return;
		}
		CrashPoster.post(thread, category, typeName, reason, trackInfo, extra);
	}

  /**
   * The upload server's URL, a setting of the app; without one the strategy's URLs are used.
   */
  public static void setServerUrl(String url) {
    StrategyManager.customUrl = url;
  }

  public static void setContext(Context context) {
    appContext = context;
  }
}
