package ad.mediation.sdk;

import ad.mediation.core.AdInitManager;

import android.app.Activity;

/**
 * The SDK's public entry: init and the activity lifecycle, handed to AdInitManager.
 */
public final class AdTypes {

    public static void init(Activity activity, String appKey, InitCallback callback,
                            AdType... adTypes) {
        AdInitManager.getInstance().initSdk(activity, appKey, callback, adTypes);
    }

    public static void resume(Activity activity) {
        AdInitManager.getInstance().onResume(activity);
    }

    public static void pause(Activity activity) {
        AdInitManager.getInstance().onPause(activity);
    }

    /** NONE initialises without preloading any type. */
    public enum AdType {
        NONE,
        REWARDED_VIDEO,
        INTERSTITIAL,
        INTERACTIVE
    }
}
