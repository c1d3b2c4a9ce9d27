/*
 * Deferred task holding an AdError that, when run, passes it to the activity's reportError, which
 * forwards it only if a placement is set.
 */
package com.elvirio.mediationsdk.adt.activity;

import com.elvirio.mediationsdk.adt.core.error.AdError;

final class ShowFailRunnable implements Runnable {
    private BaseAdActivity activity;
    private AdError error;

    ShowFailRunnable(BaseAdActivity act, AdError e) {
        activity = act;
        error = e;
    }

    @Override
    public final void run() {
        activity.reportError(error);
    }
}
