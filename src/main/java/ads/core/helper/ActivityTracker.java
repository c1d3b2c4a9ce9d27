/*
 * Tracks the app's front activity through a weak reference, so the SDK can reach it without
 * keeping it alive. The first track call sets it and registers the tracker with the application's
 * lifecycle callbacks. From then on each resumed activity replaces it, and destroying that same
 * activity clears it, so getTopActivity gives null once the activity is gone.
 */
package ads.core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the app's activity in front, through the lifecycle callbacks.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean registered;

    public static ActivityTracker getInstance() {
        return Holder.getInstance();
    }

    public void track(Activity activity) {
        topActivity = new WeakReference<>(activity);
        // The flag keeps later track calls from registering the callbacks a second time.
        if (!registered) {
            registered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference; destroying an older one leaves the front
        // activity in place.
        if (topActivity.get() == activity) {
            topActivity.clear();
        }
    }

    public static final class Holder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }
}
