/*
 * A singleton receiver that registers once with the actions gathered before registering. Each
 * broadcast after the sticky one asks the CrashReportManager to send its stored reports again.
 */
package anr.watchdog.wire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * On a connectivity change, sends the stored reports again. The sticky intent that registering
 * delivers is no change: the start has just sent them.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    private static ConnectivityReceiver instance;

    /**
     * Collects actions from addAction; duplicates are skipped.
     */
    private final IntentFilter filter = new IntentFilter();
    private boolean registered;

    public static synchronized ConnectivityReceiver getInstance() {
        if (instance == null) {
            instance = new ConnectivityReceiver();
        }
        return instance;
    }

    public final synchronized void addAction(String action) {
        if (!filter.hasAction(action)) {
            filter.addAction(action);
        }
    }

    public final synchronized void register(Context context) {
        // Repeat calls do not register the receiver a second time.
        if (registered) {
            return;
        }
        context.registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        CrashReportManager manager = CrashReportManager.getInstance();
        if (manager != null) {
            // Skipped when the manager does not exist yet.
            manager.uploadLocalCrashes(0);
        }
    }
}
