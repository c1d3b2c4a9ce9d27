package ad.mediation.sdk.video;

import ad.mediation.core.AdInitManager;

/**
 * The app's rewarded video: the default rewarded placement (an empty id selects it).
 */
public final class RewardedAd {

    public static void setCallback(RewardedCallback callback) {
        AdInitManager.getInstance().setRewardedCallback("", callback);
    }

    public static boolean isReady() {
        return AdInitManager.getInstance().isRewardedVideoReady("");
    }

    public static void show(String scene) {
        AdInitManager.getInstance().showRewardedVideo("", scene);
    }
}
