/*
 * Hands every payload that the cipher tables deliver to the push message dispatcher, passing the
 * context through unchanged.
 */
package app.push.channel;

import app.push.util.CipherTables;
import app.push.util.ClientUploadDataItem;

import android.content.Context;

class PayloadDispatchListener implements CipherTables.PayloadListener {

    @Override
    public void onPayload(Context context, ClientUploadDataItem payload) {
        PushMessageDispatcher.dispatch(context, payload);
    }
}
