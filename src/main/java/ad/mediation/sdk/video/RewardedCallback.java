/*
 * Callbacks a rewarded video placement's app listener receives: availability changes, then an ad's
 * show, start, end, reward, click and close in its scene config, or a failed show with its error.
 */
package ad.mediation.sdk.video;

import app.util.error.AdError;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

/**
 * The app's listener for a rewarded video placement.
 */
public interface RewardedCallback {

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdShowed(SceneConfig sceneConfig);

    void onRewardedVideoAdStarted(SceneConfig sceneConfig);

    void onRewardedVideoAdEnded(SceneConfig sceneConfig);

    void onRewardedVideoAdRewarded(SceneConfig sceneConfig);

    void onRewardedVideoAdShowFailed(SceneConfig sceneConfig, AdError error);

    void onRewardedVideoAdClicked(SceneConfig sceneConfig);

    void onRewardedVideoAdClosed(SceneConfig sceneConfig);
}
