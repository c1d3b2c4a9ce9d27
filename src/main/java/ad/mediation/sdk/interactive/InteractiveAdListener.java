/*
 * Callbacks an interactive placement's app listener receives: availability changes, and an ad's
 * show, close or failed show in its scene config.
 */
package ad.mediation.sdk.interactive;

import app.util.error.AdError;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

/**
 * The app's listener for an interactive placement.
 */
public interface InteractiveAdListener {

    void onInteractiveAdAvailabilityChanged(boolean available);

    void onInteractiveAdShowed(SceneConfig sceneConfig);

    void onInteractiveAdClosed(SceneConfig sceneConfig);

    void onInteractiveShowFailed(SceneConfig sceneConfig, AdError error);
}
