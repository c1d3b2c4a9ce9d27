/*
 * Drives the AdAdapter base lifecycle for instances of type BannerAdInstance: init, load, show and
 * release each call the instance's video method, passing the Activity from activityRef.
 * applyServerConfig derives placementId from the placement's rewarded video id and registers this
 * adapter with AdInitManager as that id's RewardedCallback. After that, onStart, onFinish and
 * onDismiss check, load or show the rewarded video under that id. Instance callbacks go to the
 * base-class handle methods, while availability and show results go to callbackForwarder, whose
 * listener is set by reportPlacement. ListenerHub gets report and secondary-listener notices along
 * the way.
 */
package com.elvirio.mediationsdk.net;

import ad.mediation.sdk.video.RewardedCallback;
import ad.mediation.core.AdAdapter;
import ad.mediation.core.AdInitManager;
import ads.core.helper.DevLog;
import app.util.error.AdError;
import ad.mediation.sdk.interactive.InteractiveAdListener;
import com.elvirio.mediationsdk.utils.model.AdInstance;
import com.elvirio.mediationsdk.utils.model.AdInstance.InstanceState;
import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;

public final class RewardedVideoAdapter extends AdAdapter implements AdLifecycleListener, AdEventListener, RewardedCallback {

    /**
     * Stays null until applyServerConfig sees a positive rewarded video id, so every AdInitManager
     * call below first checks it with TextUtils.isEmpty.
     */
    private String placementId;

    @Override
    protected boolean isInstanceReady(AdInstance instance) {
        // Any other instance type counts as not ready, so the casts in loadInstance, showInstance
        // and releaseInstance only meet instances that passed initInstance.
        if (instance instanceof BannerAdInstance) {
            return ((BannerAdInstance) instance).isAvailable();
        }
        return false;
    }

    @Override
    protected void loadInstance(AdInstance instance, Map<String, Object> params) {
        ((BannerAdInstance) instance).loadVideo(activityRef.get(), params);
    }

    @Override
    protected void notifyAvailability(boolean available) {
        callbackForwarder.onInteractiveAdAvailabilityChanged(available);
    }

    @Override
    protected void initInstance(AdInstance instance) {
        super.initInstance(instance);

        // A non-BannerAdInstance is marked INIT_FAILED and reported with code 251; the return
        // keeps the cast below from throwing ClassCastException.
        if (!(instance instanceof BannerAdInstance)) {
            instance.setState(InstanceState.INIT_FAILED);
            handleInitFailed(instance,
                    new AdError(251, "current is not an rewardedVideo adUnit", -1));
            return;
        }

        BannerAdInstance interactiveInstance = (BannerAdInstance) instance;
        // The listener is attached before initVideo so any callback it triggers reaches this
        // adapter's onAd methods.
        interactiveInstance.setListener(this);
        interactiveInstance.initVideo(activityRef.get());
    }

    @Override
    protected PlacementInfo createPlacementInfo() {
        return new PlacementInfo(placement.getId())
                .setFormat(placement.getType());
    }

    @Override
    protected void showInstance(AdInstance instance) {
        ((BannerAdInstance) instance).showVideo(activityRef.get(), sceneConfig);
    }

    @Override
    protected void releaseInstance(AdInstance instance) {
        ((BannerAdInstance) instance).destroyVideo(activityRef.get());
    }

    @Override
    public void onStart() {
        // With an empty placementId, AdInitManager is never asked, and isReady is false.
        boolean isReady = !TextUtils.isEmpty(placementId)
                && AdInitManager.getInstance().isRewardedVideoReady(placementId);
        DevLog.logDebug("ask video Ready : " + isReady);
        if (isReady) {
            ListenerHub.getInstance().notifyReportCompleted();
        }
    }

    @Override
    protected void onLoadFailed(AdError error) {
        // Availability is sent to the controller only when shouldNotifyAvailability allows it, and before
        // the base class handles the error.
        boolean available = hasAvailableAd();
        if (shouldNotifyAvailability(available)) {
            callbackForwarder.onInteractiveAdAvailabilityChanged(available);
        }
        super.onLoadFailed(error);
    }

    @Override
    protected void onShowFailed(AdError error) {
        // The base class handles the failure first; only then is the scene and error forwarded.
        super.onShowFailed(error);
        callbackForwarder.onInteractiveShowFailed(sceneConfig, error);
    }

    @Override
    protected void onLoadSuccess() {
        super.onLoadSuccess();
        // Unlike onLoadFailed, a success always forwards availability true, with no
        // shouldNotifyAvailability check.
        callbackForwarder.onInteractiveAdAvailabilityChanged(true);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    public void reloadAd() {
        load();
    }

    public void reportPlacement(InteractiveAdListener listener) {
        callbackForwarder.setInteractiveListener(listener);
    }

    @Override
    public void onRewardedVideoAdClosed(SceneConfig sceneConfig) {
        ListenerHub.getInstance().notifyReportStarted();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean hasAvailableAds) {
        // Only a change to true is acted on; losing availability sends nothing to ListenerHub.
        if (hasAvailableAds) {
            ListenerHub.getInstance().notifyReportCompleted();
        }
    }

    /**
     * This and the other RewardedCallback events below are received but ignored.
     */
    @Override
    public void onRewardedVideoAdStarted(SceneConfig sceneConfig) {
    }

    @Override
    public void onRewardedVideoAdEnded(SceneConfig sceneConfig) {
    }

    @Override
    public void onRewardedVideoAdRewarded(SceneConfig sceneConfig) {
    }

    @Override
    public void onRewardedVideoAdShowFailed(SceneConfig sceneConfig, AdError error) {
    }

    @Override
    public void onRewardedVideoAdShowed(SceneConfig sceneConfig) {
    }

    @Override
    public void onRewardedVideoAdClicked(SceneConfig sceneConfig) {
    }

    @Override
    public void applyServerConfig(Placement placement) {
        super.applyServerConfig(placement);

        // For example, a rewarded video id of 42 gives placementId "42" and registers the callback
        // under it. An id of 0 or less leaves placementId at its earlier value.
        if (this.placement != null && this.placement.getRewardedVideoId() > 0) {
            placementId = String.valueOf(this.placement.getRewardedVideoId());
            if (!TextUtils.isEmpty(placementId)) {
                AdInitManager.getInstance().setRewardedCallback(placementId, this);
            }
        }
    }

    @Override
    public void onAdReady() {
        // This clears the secondary listener that onAdShown registers.
        ListenerHub.getInstance().clearSecondary();
        resetShowState();
    }

    @Override
    public void onFinish() {
        if (!TextUtils.isEmpty(placementId)) {
            AdInitManager.getInstance().loadRewardedVideo(placementId);
        }
    }

    @Override
    public void onAdInitFailed(AdError error, BannerAdInstance instance) {
        handleInitFailed(instance, error);
    }

    @Override
    public void onDismiss() {
        DevLog.logDebug("request play video");
        // Nothing is shown, and no failure is reported, unless the id is set and the video is
        // ready. A null sceneConfig is sent as an empty scene name.
        if (!TextUtils.isEmpty(placementId) && AdInitManager.getInstance().isRewardedVideoReady(placementId)) {
            if (sceneConfig != null) {
                AdInitManager.getInstance().showRewardedVideo(placementId, sceneConfig.getName());
            } else {
                AdInitManager.getInstance().showRewardedVideo(placementId, "");
            }
            // The failure report is sent right after the show request, whatever its outcome.
            ListenerHub.getInstance().notifyReportFailed();
        }
    }

    @Override
    public void onAdShowFailed(AdError error, BannerAdInstance instance) {
        // The showing flag is cleared first. The failure is reported against the adapter's current
        // instance, while the prefetch notice uses the key of the instance passed in.
        isShowing = false;
        callbackForwarder.onInteractiveShowFailed(sceneConfig, error);
        MemoryCache.getInstance().notifyPrefetched(instance.getKey());
    }

    @Override
    public void onAdClosed(BannerAdInstance instance) {
        handleClosed(instance);
    }

    @Override
    public void onAdOpened(BannerAdInstance instance) {
        handleShown(instance);
    }

    @Override
    public void onAdLoadFailed(AdError error, BannerAdInstance instance) {
        DevLog.logDebug("IsManager onInteractiveAdLoadFailed : " + instance + " error : " + error);
        handleLoadFailed(instance, error);
    }

    @Override
    public void onAdShown(BannerAdInstance instance) {
        // The adapter registers as ListenerHub's secondary listener before the shown handling;
        // onAdReady removes it again.
        ListenerHub.getInstance().setSecondaryListener(this);
        handleShown(instance);
        callbackForwarder.onInteractiveAdShowed(sceneConfig);
    }

    @Override
    public void onAdError(String errorMessage, BannerAdInstance instance) {
        handleError(errorMessage, instance);
    }
}
