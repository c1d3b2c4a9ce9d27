package com.elvirio.mediationsdk.net;

import ad.mediation.sdk.callback.RewardedCallback;
import ad.mediation.core.AdAdapter;
import ad.mediation.core.AdInitManager;
import ads.core.helper.DevLog;
import app.util.error.AdError;
import ad.mediation.sdk.listener.InteractiveAdListener;
import com.elvirio.mediationsdk.utils.model.BaseInstance;
import com.elvirio.mediationsdk.utils.model.BaseInstance.InstanceState;
import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;

public final class RewardedVideoAdapter extends AdAdapter implements AdLifecycleListener, AdEventListener, RewardedCallback {

    private String placementId;

    @Override
    protected boolean isInstanceAvailable(BaseInstance instance) {
        // Instances of any other type always count as unavailable.
        if (instance instanceof com.elvirio.mediationsdk.net.AdInstance) {
            return ((com.elvirio.mediationsdk.net.AdInstance) instance).isAvailable();
        }
        return false;
    }

    @Override
    protected void fillInstanceParams(BaseInstance instance, Map<String, Object> params) {
        ((com.elvirio.mediationsdk.net.AdInstance) instance).loadVideo(activityRef.get(), params);
    }

    @Override
    protected void setMuted(boolean muted) {
        RewardedVideoController.onAvailabilityChanged(muted);
    }

    @Override
    protected void prepareInstance(BaseInstance instance) {
        super.prepareInstance(instance);

        // Instances of any other type are marked INIT_FAILED and reported with code 251, so no
        // listener is attached and no init call is made.
        if (!(instance instanceof com.elvirio.mediationsdk.net.AdInstance)) {
            instance.setState(InstanceState.INIT_FAILED);
            onInstanceInitFailed(instance,
                    new AdError(251, "current is not an rewardedVideo adUnit", -1));
            return;
        }

        com.elvirio.mediationsdk.net.AdInstance iInstance = (com.elvirio.mediationsdk.net.AdInstance) instance;
        iInstance.setListener(this);
        iInstance.initVideo(activityRef.get());
    }

    @Override
    protected PlacementInfo buildLoadParams() {
        return new PlacementInfo(placement.getId())
                .setFormat(placement.getType());
    }

    @Override
    protected void loadInstance(BaseInstance instance) {
        ((com.elvirio.mediationsdk.net.AdInstance) instance).showVideo(activityRef.get(), this.instance);
    }

    @Override
    protected void destroyInstance(BaseInstance instance) {
        ((com.elvirio.mediationsdk.net.AdInstance) instance).destroyVideo(activityRef.get());
    }

    @Override
    protected void clearInstanceState() {
        RewardedVideoController.clearSceneState(instance);
    }

    @Override
    public void onStart() {
        // TextUtils.isEmpty treats null as empty, so an unset id reads as not ready.
        boolean isReady = !TextUtils.isEmpty(placementId)
                && AdInitManager.getInstance().isRewardedVideoReady(placementId);
        DevLog.logDebug("ask video Ready : " + isReady);
        if (isReady) {
            ListenerHub.getInstance().notifyPrimaryOne();
        }
    }

    @Override
    protected void handleLoadError(AdError error) {
        // Availability is sent to the controller only when shouldSetMuted allows it, and before
        // the base class handles the error.
        boolean muted = hasAvailableInstance();
        if (shouldSetMuted(muted)) {
            RewardedVideoController.onAvailabilityChanged(muted);
        }
        super.handleLoadError(error);
    }

    @Override
    protected void handleShowError(AdError error) {
        super.handleShowError(error);
        RewardedVideoController.onShowFailed(instance, error);
    }

    @Override
    protected void onInstanceStarted() {
        super.onInstanceStarted();
        RewardedVideoController.onAvailabilityChanged(true);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    public void reloadAd() {
        startLoad();
    }

    public void reportPlacement(InteractiveAdListener listener) {
        RewardedVideoController.addListener(listener);
    }

    @Override
    public void onRewardedVideoAdClosed(SceneConfig sceneConfig) {
        ListenerHub.getInstance().notifyPrimaryTwo();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean hasAvailableAds) {
        if (hasAvailableAds) {
            ListenerHub.getInstance().notifyPrimaryOne();
        }
    }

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

        // The id is stored and this adapter registered for callbacks only when the rewarded video
        // id is positive. Otherwise placementId keeps its earlier value, which starts as null and
        // makes the ready, load and play paths below do nothing.
        if (this.placement != null && this.placement.getRewardedVideoId() > 0) {
            placementId = String.valueOf(this.placement.getRewardedVideoId());
            if (!TextUtils.isEmpty(placementId)) {
                AdInitManager.getInstance().setRewardedCallback(placementId, this);
            }
        }
    }

    @Override
    public void onAdReady() {
        // The secondary listener is cleared before the show state is reset, so a new load starts
        // with no listener left over from the last show.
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
    public void onAdShown(AdError error, AdInstance instance) {
        onInstanceInitFailed(instance, error);
    }

    @Override
    public void onDismiss() {
        DevLog.logDebug("request play video");
        // A show is requested only when an id is set and the ad reports ready. An empty name is
        // passed when there is no current instance, and primary listeners are told only after the
        // request goes out.
        if (!TextUtils.isEmpty(placementId) && AdInitManager.getInstance().isRewardedVideoReady(placementId)) {
            if (instance != null) {
                AdInitManager.getInstance().showRewardedVideo(placementId, instance.getName());
            } else {
                AdInitManager.getInstance().showRewardedVideo(placementId, "");
            }
            ListenerHub.getInstance().notifyPrimaryThree();
        }
    }

    @Override
    public void onAdClicked(AdError error, AdInstance instance) {
        // The loading flag is cleared first. The failure is reported against the adapter's current
        // instance, while the prefetch notice uses the key of the instance passed in.
        loading = false;
        RewardedVideoController.onShowFailed(this.instance, error);
        MemoryCache.getInstance().notifyPrefetched(instance.getKey());
    }

    @Override
    public void onAdClosed(AdInstance instance) {
        onInstanceClosed(instance);
    }

    @Override
    public void onAdOpened(AdInstance instance) {
        onInstanceOpened(instance);
    }

    @Override
    public void onAdLoadFailed(AdError error, AdInstance instance) {
        DevLog.logDebug("IsManager onInteractiveAdLoadFailed : " + instance + " error : " + error);
        onInstanceLoadFailed(instance, error);
    }

    @Override
    public void onAdRewarded(AdInstance instance) {
        // This adapter becomes the secondary listener before the show is reported. onAdReady
        // clears that listener again.
        ListenerHub.getInstance().setSecondaryListener(this);
        onInstanceShowed(instance);
        RewardedVideoController.onAdShowed(this.instance);
    }

    @Override
    public void onAdError(String placementId, AdInstance instance) {
        onInstanceError(placementId, instance);
    }
}
