/*
 * Runnable that carries a context and intent and, when run, hands both to
 * PushMessageService.handleIntent on whichever thread executes it.
 */
package app.push.channel;

import android.content.Context;
import android.content.Intent;

class IntentDispatchTask implements Runnable {
    final Context context;
    final Intent intent;

    IntentDispatchTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        PushMessageService.handleIntent(this.context, this.intent);
    }
}
