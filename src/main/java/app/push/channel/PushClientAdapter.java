/*
 * Adapts the PushHandler interface onto the channel's singletons. handle passes each notification,
 * result and target to PushServiceClient's asynchronous send, and getTag reads from
 * PushConfigStore.
 */
package app.push.channel;

import app.push.util.PushActionNotification;
import app.push.util.PushHandler;
import app.push.util.MetaInfo;
import app.push.util.PushResult;

import android.content.Context;

public class PushClientAdapter implements PushHandler {
    private Context context;

    public PushClientAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void handle(final PushActionNotification message, PushResult result, final MetaInfo target) {
        PushServiceClient.getInstance(this.context).sendMessageAsync(message, result, target);
    }

    @Override
    public String getTag() {
        // The tag returned is the stored registration secret, not a fixed label.
        return PushConfigStore.getInstance(this.context).getRegSecret();
    }
}
