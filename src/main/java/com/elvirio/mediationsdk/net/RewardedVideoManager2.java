package com.elvirio.mediationsdk.net;

import ads.core.helper.DevLog;
import app.util.error.AdError;
import ad.mediation.core.listener.AdStateListener;
import ad.mediation.core.AdAdapter;
import ad.mediation.core.AdInitManager;
import com.elvirio.mediationsdk.mediation.MediationInterstitialListener;
import com.elvirio.mediationsdk.utils.model.AdInstance;

import java.util.Map;

public final class RewardedVideoManager2 extends AdAdapter implements InterstitialAdListener {

    @Override
    public final void onAdReady() {
        this.notifyReady();
    }

    @Override
    public final void onAdShown(InterstitialAdInstance instance) {
        this.handleShown(instance);
        RewardedVideoController.notifyShown(placementId);
    }

    @Override
    public final void onAdError(String message, InterstitialAdInstance instance) {
        this.handleError(message, instance);
    }

    @Override
    public final void onAdLoaded(InterstitialAdInstance instance) {
        this.handleLoaded(instance);
    }

    @Override
    public final void onAdLoadFailed(AdError error, InterstitialAdInstance instance) {
        DevLog.logDebug("IsManager onInterstitialAdLoadFailed : " + instance + " error : " + error);
        this.handleLoadFailed(instance, error);
    }

    @Override
    public final void onAdShowFailed(AdError error, InterstitialAdInstance instance) {
        isShowing = false;
        RewardedVideoController.notifyLoadFailed(placementId, error);
        AdShowTracker.getInstance().onShowFailed(instance.getPlacementId());
    }

    @Override
    public final void onAdOpened(InterstitialAdInstance instance) {
        this.handleOpened(instance);
    }

    @Override
    public final void onAdClosed(InterstitialAdInstance instance) {
        RewardedVideoController.notifyClosed(placementId);
        this.handleClosed(instance);
    }

    @Override
    public final void onAdRewarded(AdError error, InterstitialAdInstance instance) {
        this.onInstanceFailed(instance, error);
    }

    @Override
    protected final boolean canShowAd(AdInstance instance) {
        return instance instanceof InterstitialAdInstance
                && ((InterstitialAdInstance) instance).isAvailable();
    }

    @Override
    protected final void onInstanceLoad(AdError error) {
        super.onInstanceLoad(error);
        RewardedVideoController.reportError(error);
    }

    @Override
    protected final void applyAdParams(AdInstance instance, Map<String, Object> params) {
        ((InterstitialAdInstance) instance).applyParams(contextHolder.get(), params);
    }

    @Override
    protected final void setAdAvailable(boolean available) {
        RewardedVideoController.setAvailable(available);
    }

    @Override
    protected final void initAdUnit(AdInstance instance) {
        super.initAdUnit(instance);
        if (!(instance instanceof InterstitialAdInstance)) {
            instance.setState(AdInstance.InstanceState.INIT_FAILED);
            AdError error = new AdError(251, "current is not an rewardedVideo adUnit", -1);
            onInstanceFailed(instance, error);
        } else {
            ((InterstitialAdInstance) instance).setAdStateListener(this);
            ((InterstitialAdInstance) instance).init(contextHolder.get());
        }
    }

    @Override
    protected final PlacementInfo createRequestBuilder() {
        return new PlacementInfo(SdkSettings.getAppKey()).setUserId(SdkSettings.getUserId());
    }

    @Override
    protected final void onInit() {
        super.onInit();
        RewardedVideoController.notifyInit();
    }

    @Override
    protected final void bindAdUnit(AdInstance instance) {
        ((InterstitialAdInstance) instance).loadAd(contextHolder.get(), placementId);
    }

    @Override
    protected final void startAdUnit(AdInstance instance) {
        ((InterstitialAdInstance) instance).showAd(contextHolder.get());
    }

    @Override
    protected final void resetAdUnit() {
        RewardedVideoController.resetPlacement(placementId);
    }

    @Override
    protected final void prepareAdUnit(AdError error) {
        RewardedVideoController.reportError(error);
        boolean available = isLoaded();
        if (shouldSetAvailable(available)) {
            RewardedVideoController.setAvailable(available);
        }
        super.prepareAdUnit(error);
    }

    public final void release() {
        cancelTimeout();
    }

    public final boolean isReady() {
        return checkAvailable();
    }

    public final void loadAd(String placement) {
        loadPlacement(placement);
    }

    public final void loadAdManually() {
        startLoad(AdInitManager.InitState.MANUAL);
    }

    @Override
    protected final void onAdUnitStart() {
        super.onAdUnitStart();
        RewardedVideoController.setAvailable(true);
        RewardedVideoController.notifyInit();
    }

    public final void setAdStateListener(AdStateListener listener) {
        RewardedVideoController.setStateListener(listener);
    }

    @Override
    protected final void onAdUnitFailed(AdError error) {
        super.onAdUnitFailed(error);
        RewardedVideoController.notifyLoadFailed(placementId, error);
    }

    public final void setListener(MediationInterstitialListener adListener) {
        RewardedVideoController.setListener(adListener);
    }

}
