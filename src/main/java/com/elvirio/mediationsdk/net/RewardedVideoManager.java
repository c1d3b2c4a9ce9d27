/*
 * Adapts the generic AdAdapter pipeline to rewarded video. The adapter hooks initInstance,
 * loadInstance, showInstance and releaseInstance cast each AdInstance to RewardedVideoAdInstance
 * and drive it with the activity held in activityRef. The manager registers itself as every
 * instance's listener, so instance events come back through the RewardedVideoEventListener
 * methods. Those methods update adapter state through the handle* methods and forward user-facing
 * events through callbackForwarder, tagged with the current sceneConfig. selectScene sets that
 * scene, so it must run before showAd for scene-tagged callbacks. requestAd and showAd just call
 * load() and show(null).
 */
package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.mediation.MediationRewardVideoListener;
import com.elvirio.mediationsdk.utils.model.AdInstance;

import ad.mediation.sdk.video.RewardedCallback;
import ad.mediation.core.AdAdapter;
import ad.mediation.core.AdInitManager;
import ads.core.helper.DevLog;
import ads.core.helper.PlacementHelper;
import app.util.error.AdError;

import java.util.HashMap;
import java.util.Map;

public final class RewardedVideoManager extends AdAdapter implements RewardedVideoEventListener {

    /**
     * Keyed by scene name; onAdClosed uploads the value stored for the current scene.
     */
    private Map<String, String> extraParams = new HashMap<>();

    @Override
    // RewardedVideoEventListener interface method
    public final void onInitSuccess() {
        resetShowState();
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdShown() {
        callbackForwarder.onRewardedVideoAdShowed(sceneConfig);
    }

    @Override
    public final void onAdClosed() {
        // The checks short-circuit, so sceneConfig.getName() is never called on a null scene; the
        // close callback below is forwarded either way.
        if (!extraParams.isEmpty() && sceneConfig != null && extraParams.containsKey(sceneConfig.getName())) {
            IcReporter.uploadReport(placement.getId(), extraParams.get(sceneConfig.getName()));
        }
        callbackForwarder.onRewardedVideoAdClosed(sceneConfig);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdInitFailed(AdError error, RewardedVideoAdInstance instance) {
        handleInitFailed(instance, error);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdShowFailed(AdError error, RewardedVideoAdInstance rewardedInstance) {
        // The showing flag is cleared before the failure is forwarded, so the adapter no longer
        // counts this show as in progress.
        isShowing = false;
        callbackForwarder.onRewardedVideoShowFailed(sceneConfig, error);
        MemoryCache.getInstance().notifyPrefetched(rewardedInstance.getKey());
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdLoadFailed(AdError error, RewardedVideoAdInstance instance) {
        DevLog.logDebug("RvManager onRewardedVideoLoadFailed : "
                + instance + " error : " + error);
        handleLoadFailed(instance, error);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdAvailable(RewardedVideoAdInstance instance) {
        handleAvailable(instance);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdStarted() {
        callbackForwarder.onRewardedVideoAdStarted(sceneConfig);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdRewarded(String userId, RewardedVideoAdInstance instance) {
        // The reward event goes to handleShown; the user-facing rewarded callback is fired only
        // from onAdCompleted.
        handleShown(instance);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdEnded(RewardedVideoAdInstance instance) {
        callbackForwarder.onRewardedVideoAdEnded(sceneConfig);
        // Forwards the ended callback first, then applies the same handleShown step as
        // onAdRewarded.
        handleShown(instance);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdCompleted(RewardedVideoAdInstance instance) {
        // handleClosed updates adapter state before the listener hears of the reward.
        handleClosed(instance);
        callbackForwarder.onRewardedVideoAdRewarded(sceneConfig);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdInstanceReady(RewardedVideoAdInstance instance) {
        handleInitSuccess(instance);
    }


    @Override
    protected final boolean isInstanceReady(AdInstance instance) {
        // A null instance or any other AdInstance type counts as not ready, because instanceof
        // fails.
        return instance instanceof RewardedVideoAdInstance && ((RewardedVideoAdInstance) instance).isReady();
    }

    @Override
    protected final void onLoadError(AdError error) {
        // Lets the base class record the error before the listener is told.
        super.onLoadError(error);
        callbackForwarder.onRewardedVideoLoadFailed(error);
    }

    /**
     * The cast throws ClassCastException for any non-rewarded instance; only initInstance checks
     * the type first.
     */
    @Override
    protected final void loadInstance(AdInstance instance, Map<String, Object> extras) {
        ((RewardedVideoAdInstance) instance).loadAd(activityRef.get(), extras);
    }

    @Override
    protected final void notifyAvailability(boolean available) {
        callbackForwarder.onRewardedVideoAvailabilityChanged(available);
    }

    @Override
    protected final void initInstance(AdInstance instance) {
        super.initInstance(instance);

        // A non-rewarded instance is marked INIT_FAILED and reported with error code 251 instead
        // of being cast.
        if (!(instance instanceof RewardedVideoAdInstance)) {
            instance.setState(AdInstance.InstanceState.INIT_FAILED);
            handleInitFailed(instance, new AdError(251, "current is not an rewardedVideo adUnit", -1));
            return;
        }

        final RewardedVideoAdInstance rewardedInstance = (RewardedVideoAdInstance) instance;
        // The listener is set before init, so callbacks fired during init reach this manager.
        rewardedInstance.setListener(this);
        rewardedInstance.init(activityRef.get());
    }

    @Override
    protected final PlacementInfo createPlacementInfo() {
        // Placement info carries only the placement id and its type as format.
        return new PlacementInfo(placement.getId()).setFormat(placement.getType());
    }

    @Override
    protected final void onLoadStart() {
        super.onLoadStart();
        // The schedule starts only after the base class has handled load start.
        startSchedule();
    }

    @Override
    protected final void showInstance(AdInstance instance) {
        ((RewardedVideoAdInstance) instance).showAd(activityRef.get(), sceneConfig);
    }

    @Override
    protected final void releaseInstance(AdInstance instance) {
        ((RewardedVideoAdInstance) instance).release(activityRef.get());
    }

    @Override
    protected final void onClicked() {
        callbackForwarder.onRewardedVideoAdClicked(sceneConfig);
    }

    public final boolean isAvailable() {
        return hasAvailableAd();
    }

    @Override
    protected final void onLoadFailed(AdError error) {
        // The failure is forwarded before availability, and availability only when
        // shouldNotifyAvailability accepts the current value; the base handler runs last.
        callbackForwarder.onRewardedVideoLoadFailed(error);
        final boolean available = hasAvailableAd();
        if (shouldNotifyAvailability(available)) {
            callbackForwarder.onRewardedVideoAvailabilityChanged(available);
        }
        super.onLoadFailed(error);
    }

    public final void setRewardVideoListener(MediationRewardVideoListener rewardVideoListener) {
        callbackForwarder.setRewardVideoListener(rewardVideoListener);
    }

    public final void requestAd() {
        load();
    }

    public final void showAd() {
        // Passes null to show, leaving scene handling to sceneConfig.
        show(null);
    }

    @Override
    protected final void onLoadSuccess() {
        super.onLoadSuccess();
        // Success always reports availability as true, then restarts the schedule.
        callbackForwarder.onRewardedVideoAvailabilityChanged(true);
        startSchedule();
    }

    public final void selectScene(String sceneName) {
        // Replaces the scene attached to every later callback forwarded by this manager.
        sceneConfig = PlacementHelper.findScene(placement, sceneName);
    }

    @Override
    protected final void onShowFailed(AdError error) {
        // The base class handles the failure first, then the listener gets it with the current
        // scene.
        super.onShowFailed(error);
        callbackForwarder.onRewardedVideoShowFailed(sceneConfig, error);
    }

    public final void setRewardedCallback(RewardedCallback rewardedCallback) {
        callbackForwarder.setRewardedCallback(rewardedCallback);
    }
}
