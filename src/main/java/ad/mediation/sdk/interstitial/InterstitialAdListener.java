/*
 * Callbacks an interstitial placement's app listener receives: availability changes, and an ad's
 * show, close, click or failed show with its error, each with its scene config.
 */
package ad.mediation.sdk.interstitial;

import app.util.error.AdError;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

/**
 * The app's listener for an interstitial placement.
 */
public interface InterstitialAdListener {

    void onInterstitialAvailabilityChanged(boolean available);

    void onInterstitialAdShowed(SceneConfig sceneConfig);

    void onInterstitialAdClosed(SceneConfig sceneConfig);

    void onInterstitialAdClicked(SceneConfig sceneConfig);

    void onInterstitialAdShowFailed(SceneConfig sceneConfig, AdError error);
}
