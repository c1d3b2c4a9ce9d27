package app.push.channel;

import android.content.Context;

/**
 * Resets the push state that belongs to a registration: no action waits to be synced, and no
 * upload waits for the registration.
 */
class PushStateInitializer {
    static void reset(Context context) {
        for (TokenSyncAction action : TokenSyncAction.values()) {
            PushCountStore.getInstance(context).putExtra(action, "");
        }
        PendingDataStore.DispatchState.getInstance().remove(PendingDataStore.APP_ID_KEY);
    }
}
