/*
 * Handles connectivity broadcasts by posting the work to the WorkerThread handler. There,
 * handleConnectivity notifies the push service, refreshes the cached network state and reruns
 * pending switch and token syncs. Only instances built with the one-argument constructor act on
 * broadcasts.
 */
package push.receiver;

import app.push.common.log.core.Logger;
import app.push.channel.PushNetworkTrigger;
import app.push.channel.PushCosTrigger;
import app.push.channel.PushConnectionHelper;
import app.push.channel.PushManager;
import app.push.channel.PushServiceClient;
import app.push.channel.TokenSyncAction;
import app.push.channel.PushConfigStore;
import app.push.channel.PushCountStore;
import app.push.util.NetworkUtils;
import app.push.util.NetworkState;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static, so once any one-argument instance has been built, it stays true for the rest of the
     * process.
     */
    private static boolean initialized = false;
    private boolean inactive = false;

    // Instances created without arguments ignore broadcasts.
    public ConnectivityReceiver() {
        inactive = true;
    }

    /**
     * The argument is unused; calling this constructor is what sets the static initialized flag.
     */
    public ConnectivityReceiver(Object marker) {
        initialized = true;
    }

    final void handleConnectivity(Context context) {
        PushServiceClient client = PushServiceClient.getInstance(context);
        // The status-change intent is sent only when push service is not enabled and the config
        // store is both initialized and valid.
        if (!client.isPushServiceEnabled() && PushConfigStore.getInstance(context).isInitialized()
                && !PushConfigStore.getInstance(context).isInvalid()) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, "com.xiaomi.push.service.XMPushService"));
                intent.setAction("com.xiaomi.push.network_status_changed");
                app.mipush.config.PushServiceClient.getInstance(context).sendIntent(intent);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        NetworkState.refreshNetworkType(context);
        // Pending intents are flushed only when a network is available and checkAndObserveSetting
        // returns true.
        if (NetworkUtils.isNetworkAvailable(context) && PushServiceClient.getInstance(context).checkAndObserveSetting()) {
            PushServiceClient.getInstance(context).flushPendingIntent();
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Each action whose PushCountStore extra still reads "syncing" is run again now that a
            // network is available. The checks are independent, so several can run in one pass.
            if ("syncing".equals(PushCountStore.getInstance(context).getExtra(TokenSyncAction.DISABLE_PUSH))) {
                PushManager.disablePush(context);
            }
            if ("syncing".equals(PushCountStore.getInstance(context).getExtra(TokenSyncAction.ENABLE_PUSH))) {
                PushManager.enablePush(context);
            }
            if ("syncing".equals(PushCountStore.getInstance(context).getExtra(TokenSyncAction.UPLOAD_HUAWEI_TOKEN))) {
                PushManager.uploadHuaweiToken(context);
            }
            if ("syncing".equals(PushCountStore.getInstance(context).getExtra(TokenSyncAction.UPLOAD_FCM_TOKEN))) {
                PushManager.uploadFcmToken(context);
            }
            if ("syncing".equals(PushCountStore.getInstance(context).getExtra(TokenSyncAction.UPLOAD_COS_TOKEN))) {
                PushManager.uploadCosToken(context);
            }
            if ("syncing".equals(PushCountStore.getInstance(context).getExtra(TokenSyncAction.UPLOAD_FTOS_TOKEN))) {
                PushManager.uploadFtosToken(context);
            }
            // The connect time is saved and registerHuawei is called only when the helper reports
            // connected and shouldReconnect allows it.
            if (PushConnectionHelper.isConnected() && PushConnectionHelper.shouldReconnect(context)) {
                PushConnectionHelper.saveLastConnectTime(context);
                PushConnectionHelper.registerHuawei(context);
            }
            PushCosTrigger.onNetworkChanged(context);
            PushNetworkTrigger.onNetworkChanged(context);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (inactive) {
            return;
        }
        // onReceive returns at once, and handleConnectivity runs later on the worker handler's
        // thread.
        app.push.channel.WorkerThread.getHandler().post(new ReceiveTask(this, context));
    }
}
