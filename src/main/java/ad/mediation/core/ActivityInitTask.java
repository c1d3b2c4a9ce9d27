package ad.mediation.core;

import android.app.Activity;

/**
 * Runnable that continues initialization on the thread it is posted to.
 */
final class ActivityInitTask implements Runnable {

    private Activity activity;
    private String appKey;

    ActivityInitTask(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public final void run() {

        SdkInitializer.startAsyncInit(activity, appKey);
    }
}
