package app.push.channel;

import app.mipush.config.IdGenerator;
import app.push.util.PushActionNotification;
import app.push.util.PushActionType;
import app.push.util.PushResult;

import android.content.Context;

import java.util.HashMap;

/**
 * Asks the push service whether its aliases, topics, accounts and accept time match the app's:
 * it sends a short hash of each; the service answers with the ones that differ
 * (PushSyncHelper.updateLocalInfo).
 */
class SyncRequestRunnable implements Runnable {

    private final Context context;

    private final boolean nextTick;

    SyncRequestRunnable(Context context, boolean nextTick) {
        this.context = context;
        this.nextTick = nextTick;
    }

    @Override
    public void run() {
        PushActionNotification sync = new PushActionNotification();
        sync.setId(IdGenerator.nextId());
        sync.setAppId(PushConfigStore.getInstance(context).getAppId());
        sync.setType(PushActionType.SyncInfo.value);
        sync.setExtra(new HashMap<String, String>());
        sync.getExtra().put("aliases", PushSyncHelper.getHashPrefix(PushManager.getAliases(context)));
        sync.getExtra().put("topics", PushSyncHelper.getHashPrefix(PushManager.getTopics(context)));
        sync.getExtra().put("user_accounts", PushSyncHelper.getHashPrefix(PushManager.getAccounts(context)));
        sync.getExtra().put("accept_time", PushManager.getAcceptTime(context));
        sync.getExtra().put("next_tick", Boolean.toString(nextTick));
        PushServiceClient.getInstance(context).sendMessageDefault(sync, PushResult.Notification, false, null);
    }
}
