/*
 * Fits one placement's ad instances into AdAdapter's load and show cycle and relays their events
 * to the app. Instance events arrive through the InterstitialAdListener methods and go to
 * AdAdapter handlers such as handleShown, handleError and handleLoadFailed. Where the app must
 * know, they are also forwarded through callbackForwarder, with sceneConfig for show events.
 * AdAdapter calls the protected hooks to init, load and show instances, each cast to
 * InterstitialAdInstance and given the activity from activityRef. callbackForwarder, sceneConfig,
 * isShowing, activityRef and placement are not declared here and are shared with the base class.
 */
package com.elvirio.mediationsdk.net;

import ads.core.helper.DevLog;
import app.util.error.AdError;
import ad.mediation.sdk.interstitial.InterstitialAdListener;
import ad.mediation.core.AdAdapter;
import ad.mediation.core.AdInitManager;
import com.elvirio.mediationsdk.mediation.MediationInterstitialListener;
import com.elvirio.mediationsdk.utils.model.AdInstance;

import java.util.Map;

public final class RewardedVideoManager2 extends AdAdapter
        implements com.elvirio.mediationsdk.net.InterstitialAdListener {

    @Override
    public final void onAdReady() {
        this.resetShowState();
    }

    @Override
    public final void onAdShown(InterstitialAdInstance instance) {
        // Base state is updated before the app hears of the show.
        this.handleShown(instance);
        callbackForwarder.onInterstitialAdShowed(sceneConfig);
    }

    @Override
    public final void onAdError(String message, InterstitialAdInstance instance) {
        this.handleError(message, instance);
    }

    @Override
    public final void onAdLoaded(InterstitialAdInstance instance) {
        this.handleAvailable(instance);
    }

    @Override
    public final void onAdLoadFailed(AdError error, InterstitialAdInstance instance) {
        DevLog.logDebug("IsManager onInterstitialAdLoadFailed : " + instance + " error : " + error);
        this.handleLoadFailed(instance, error);
    }

    @Override
    public final void onAdShowFailed(AdError error, InterstitialAdInstance instance) {
        // Clears the showing flag first, then tells the app and MemoryCache that this placement's
        // show failed.
        isShowing = false;
        callbackForwarder.onInterstitialAdShowFailed(sceneConfig, error);
        MemoryCache.getInstance().notifyFailed(instance.getPlacementId());
    }

    @Override
    public final void onAdOpened(InterstitialAdInstance instance) {
        this.handleShown(instance);
    }

    @Override
    public final void onAdClosed(InterstitialAdInstance instance) {
        // The app hears of the close before handleClosed updates base state.
        callbackForwarder.onInterstitialAdClosed(sceneConfig);
        this.handleClosed(instance);
    }

    @Override
    public final void onAdInitFailed(AdError error, InterstitialAdInstance instance) {
        this.handleInitFailed(instance, error);
    }

    @Override
    protected final boolean isInstanceReady(AdInstance instance) {
        // instanceof is false for null, so null and other instance types count as not ready.
        return instance instanceof InterstitialAdInstance
                && ((InterstitialAdInstance) instance).isAvailable();
    }

    @Override
    protected final void onLoadError(AdError error) {
        // Base handling runs before the app hears of the error.
        super.onLoadError(error);
        callbackForwarder.onInterstitialAdLoadFailed(error);
    }

    @Override
    protected final void loadInstance(AdInstance instance, Map<String, Object> params) {
        ((InterstitialAdInstance) instance).loadWithExtras(activityRef.get(), params);
    }

    @Override
    protected final void notifyAvailability(boolean available) {
        callbackForwarder.onInterstitialAdAvailabilityChanged(available);
    }

    @Override
    protected final void initInstance(AdInstance instance) {
        // Base init runs first; an instance of another type is marked INIT_FAILED and reported
        // with error code 251 instead of being initialised.
        super.initInstance(instance);
        // A matching instance gets this object as its state listener before init, so its init and
        // load results come back through the callbacks above.
        if (!(instance instanceof InterstitialAdInstance)) {
            instance.setState(AdInstance.InstanceState.INIT_FAILED);
            handleInitFailed(instance, new AdError(251, "current is not an rewardedVideo adUnit", -1));
        } else {
            ((InterstitialAdInstance) instance).setAdStateListener(this);
            ((InterstitialAdInstance) instance).init(activityRef.get());
        }
    }

    @Override
    protected final PlacementInfo createPlacementInfo() {
        return new PlacementInfo(placement.getId()).setFormat(placement.getType());
    }

    protected final void bindAdUnit(AdInstance instance) {
        ((InterstitialAdInstance) instance).loadAd(activityRef.get(), placementId);
    }

    @Override
    protected final void showInstance(AdInstance instance) {
        ((InterstitialAdInstance) instance).showAd(activityRef.get());
    }

    @Override
    protected final void onClicked() {
        callbackForwarder.onInterstitialAdClicked(sceneConfig);
    }

    @Override
    protected final void onLoadFailed(AdError error) {
        // Unlike onLoadError, this tells the app first. It re-sends availability only when
        // shouldNotifyAvailability allows it for the current hasAvailableAd value, and base
        // handling comes last.
        callbackForwarder.onInterstitialAdLoadFailed(error);
        boolean available = hasAvailableAd();
        if (shouldNotifyAvailability(available)) {
            callbackForwarder.onInterstitialAdAvailabilityChanged(available);
        }
        super.onLoadFailed(error);
    }

    public final void release() {
        stopSchedule();
    }

    public final boolean isReady() {
        // Ready means the base class holds an ad that passes isInstanceReady.
        return hasAvailableAd();
    }

    public final void loadAd(String placement) {
        load();
    }

    public final void loadAdManually() {
        // Loads with the MANUAL init state, unlike load().
        loadAds(AdInitManager.InitState.MANUAL);
    }

    @Override
    protected final void onLoadSuccess() {
        // After base success handling, the app gets availability true and then load success, in
        // that order.
        super.onLoadSuccess();
        callbackForwarder.onInterstitialAdAvailabilityChanged(true);
        callbackForwarder.onInterstitialAdLoadSuccess();
    }

    public final void setAdStateListener(InterstitialAdListener listener) {
        callbackForwarder.setInterstitialAdListener(listener);
    }

    @Override
    protected final void onShowFailed(AdError error) {
        // Base handling runs first, then the app is told with sceneConfig.
        super.onShowFailed(error);
        callbackForwarder.onInterstitialAdShowFailed(sceneConfig, error);
    }

    public final void setListener(MediationInterstitialListener adListener) {
        callbackForwarder.setInterstitialListener(adListener);
    }

}
