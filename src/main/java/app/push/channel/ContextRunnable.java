/*
 * Runnable that, when run, starts PushJobService with the context captured at construction.
 */
package app.push.channel;

import android.content.Context;

class ContextRunnable implements Runnable {

    ContextRunnable(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void run() {
        PushJobService.start(context);
    }
}
