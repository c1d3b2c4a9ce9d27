package ad.mediation.sdk;

import ad.mediation.core.AdInitManager;
import ads.core.helper.DevLog;
import ads.core.helper.SdkContext;

import android.app.Activity;

/**
 * The SDK's public entry: init and the activity lifecycle, handed to AdInitManager.
 */
public final class AdTypes {

    public static void init(Activity activity, String appKey, InitCallback callback,
                            AdType... adTypes) {
        AdInitManager.getInstance().initSdk(activity, appKey, callback, adTypes);
    }

    public static boolean isInitialized() {
        return AdInitManager.getInstance().isSdkInitialized();
    }

    public static String getVersion() {
        return AdInitManager.getInstance().getSdkVersion();
    }

    /** Turns the SDK's developer log on or off. */
    public static void setDebugMode(boolean debug) {
        DevLog.init(SdkContext.getContext(), debug);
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
