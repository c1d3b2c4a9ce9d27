package app.push.channel;

import android.content.Context;
import android.content.Intent;

/**
 * A wake-up from the push service: the app answers by making sure the push connection runs.
 */
class WakeupHandler {
    static void handle(Context context, Intent intent, Object extra) {
        if (PushConfigStore.getInstance(context).isRegistered()) {
            PushServiceClient.getInstance(context).flushPendingIntent();
        }
    }
}
