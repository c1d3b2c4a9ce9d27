/*
 * Runnable that, on whatever thread runs it, posts a task to the main thread which calls the
 * stored callback's onComplete.
 */
package com.elvirio.mediationsdk.net;

import ads.core.helper.MainThreadExecutor;

public final class CallbackRunner implements Runnable {

    private Callback2 callback;

    public final void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the posted task runs, so a setCallback made after run()
                // still takes effect; an unset callback is skipped.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public interface Callback2 {

        void onComplete();
    }
}
