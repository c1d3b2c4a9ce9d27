/*
 * Retries pending push commands on a looper. Each message names a message id and a
 * TokenSyncAction. Under a lock on PushCountStore.class, the handler checks that the id is still
 * tracked and drops it once its attempt count hits the limit. Otherwise it resends the matching
 * command through the owning PushServiceClient when that action's stored extra reads "syncing".
 * Every handled attempt, sent or not, raises the id's count, so the limit caps how often one id is
 * processed.
 */
package app.push.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Retries token sync commands per message id. Expects obj to be the message id and arg1 a
 * TokenSyncAction ordinal.
 */
class SyncMessageHandler extends Handler {
    final PushServiceClient owner;

    SyncMessageHandler(PushServiceClient owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Overriding dispatchMessage instead of handleMessage means messages with any other what,
        // and any Message callback, are dropped here.
        if (msg.what != 19) {
            return;
        }

        String messageId = (String) msg.obj;
        int tokenAction = msg.arg1;

        // Locking the store class keeps the contains check, count check, send and increment atomic
        // against other code locking the same class.
        synchronized (PushCountStore.class) {
            // An untracked message id is skipped without counting an attempt.
            if (!PushCountStore.getInstance(this.owner.context).contains(messageId)) return;

            // give up after 10 attempts
            if (PushCountStore.getInstance(this.owner.context).getCount(messageId) >= 10) {
                // Example: an id at count 10 is removed here, so a later message for it fails the
                // contains check and returns early.
                PushCountStore.getInstance(this.owner.context).remove(messageId);
                return;
            }

            // Each branch sends only if that action's extra is "syncing"; any other value skips
            // the send, but the attempt is still counted below.
            if (TokenSyncAction.DISABLE_PUSH.ordinal() == tokenAction
                    && "syncing".equals(PushCountStore.getInstance(this.owner.context).getExtra(TokenSyncAction.DISABLE_PUSH))) {
                // Enable and disable resend with true and no extras, while token uploads pass
                // false and extras built for the platform matching the action.
                this.owner.sendPushCommand(messageId, TokenSyncAction.DISABLE_PUSH, true, null);
            } else if (TokenSyncAction.ENABLE_PUSH.ordinal() == tokenAction
                    && "syncing".equals(PushCountStore.getInstance(this.owner.context).getExtra(TokenSyncAction.ENABLE_PUSH))) {
                this.owner.sendPushCommand(messageId, TokenSyncAction.ENABLE_PUSH, true, null);
            } else if (TokenSyncAction.UPLOAD_HUAWEI_TOKEN.ordinal() == tokenAction
                    && "syncing".equals(PushCountStore.getInstance(this.owner.context).getExtra(TokenSyncAction.UPLOAD_HUAWEI_TOKEN))) {
                HashMap<String, String> extras = PushPayloadHelper.buildExtras(this.owner.context, PushPlatform2.ASSEMBLE_PUSH_HUAWEI);
                this.owner.sendPushCommand(messageId, TokenSyncAction.UPLOAD_HUAWEI_TOKEN, false, extras);
            } else if (TokenSyncAction.UPLOAD_FCM_TOKEN.ordinal() == tokenAction
                    && "syncing".equals(PushCountStore.getInstance(this.owner.context).getExtra(TokenSyncAction.UPLOAD_FCM_TOKEN))) {
                HashMap<String, String> extras = PushPayloadHelper.buildExtras(this.owner.context, PushPlatform2.ASSEMBLE_PUSH_FCM);
                this.owner.sendPushCommand(messageId, TokenSyncAction.UPLOAD_FCM_TOKEN, false, extras);
            } else if (TokenSyncAction.UPLOAD_COS_TOKEN.ordinal() == tokenAction
                    && "syncing".equals(PushCountStore.getInstance(this.owner.context).getExtra(TokenSyncAction.UPLOAD_COS_TOKEN))) {
                HashMap<String, String> extras = PushPayloadHelper.buildExtras(this.owner.context, PushPlatform2.ASSEMBLE_PUSH_COS);
                this.owner.sendPushCommand(messageId, TokenSyncAction.UPLOAD_COS_TOKEN, false, extras);
            } else if (TokenSyncAction.UPLOAD_FTOS_TOKEN.ordinal() == tokenAction
                    && "syncing".equals(PushCountStore.getInstance(this.owner.context).getExtra(TokenSyncAction.UPLOAD_FTOS_TOKEN))) {
                HashMap<String, String> extras = PushPayloadHelper.buildExtras(this.owner.context, PushPlatform2.ASSEMBLE_PUSH_FTOS);
                this.owner.sendPushCommand(messageId, TokenSyncAction.UPLOAD_FTOS_TOKEN, false, extras);
            }
            // Runs for every tracked id under the limit, even when no branch matched or arg1 is no
            // known ordinal.
            PushCountStore.getInstance(this.owner.context).increment(messageId);
        }
    }
}
