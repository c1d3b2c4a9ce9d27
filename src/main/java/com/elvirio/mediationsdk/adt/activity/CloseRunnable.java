/*
 * Deferred task that marks a BaseAdActivity's ad as shown by calling its onAdShown.
 */
package com.elvirio.mediationsdk.adt.activity;

final class CloseRunnable implements Runnable {
    private BaseAdActivity activity;

    CloseRunnable(BaseAdActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.onAdShown();
    }
}
