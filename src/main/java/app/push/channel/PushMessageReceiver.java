package app.push.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push part's own receiver: it hands what it gets to PushMessageService.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageService.addJob(context, intent);
    }
}
