/*
 * Runnable that starts a service with its stored context and intent, logging and swallowing any
 * exception so the thread running it is not ended.
 */
package app.push.channel;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.content.Intent;

class StartServiceTask implements Runnable {
    final Context context;

    StartServiceTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    final Intent intent;

    @Override
    public void run() {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }
}
