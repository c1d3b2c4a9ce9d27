package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.mediation.MediationRewardVideoListener;
import com.elvirio.mediationsdk.utils.model.AdInstance;

import ads.mediation.core.rewarded.RewardedCallback;
import ad.mediation.core.AdAdapter;
import ad.mediation.core.AdInitManager;
import ads.core.helper.DevLog;
import app.util.error.AdError;

import java.util.HashMap;
import java.util.Map;

public final class RewardedVideoManager extends AdAdapter implements RewardedVideoEventListener {

    private Map<String, String> extraParams = new HashMap<>();

    @Override
    // RewardedVideoEventListener interface method
    public final void onInitSuccess() {
        handleInitSuccess();
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdReady() {
        RewardedVideoController.notifyReady(sceneConfig);
    }

    @Override
    public final void onAdClosed() {
        if (!extraParams.isEmpty() && sceneConfig != null && extraParams.containsKey(sceneConfig.getName())) {
            IcReporter.uploadReport(sdkInfo.getUserId(), extraParams.get(sceneConfig.getName()));
        }
        RewardedVideoController.notifyClosed(sceneConfig);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdShowFailed(AdError error, RewardedInstance instance) {
        failInstance(instance, error);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdOpened(AdError error, RewardedInstance rewardedInstance) {
        isShowing = false;
        RewardedVideoController.notifyFailed(sceneConfig, error);
        MemoryCache.getInstance().notifyPrefetched(rewardedInstance.isAvailable());
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdLoadFailed(AdError error, RewardedInstance aInstance) {
        DevLog.logDebug("RvManager onRewardedVideoLoadFailed : "
                + aInstance + " error : " + error);
        handleLoadFailed(aInstance, error);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdAvailable(RewardedInstance instance) {
        handleAvailable(instance);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdStarted() {
        RewardedVideoController.notifyStarted(sceneConfig);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdRewarded(String userId, RewardedInstance aInstance) {
        handleRewarded(userId, aInstance);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdEnded(RewardedInstance instance) {
        RewardedVideoController.notifyEnded(sceneConfig);
        handleEnded(instance);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdCompleted(RewardedInstance instance) {
        handleCompleted(instance);
        RewardedVideoController.notifyCompleted(sceneConfig);
    }

    @Override
    // RewardedVideoEventListener interface method
    public final void onAdInstanceReady(RewardedInstance aInstance) {
        handleInstanceReady(aInstance);
    }


    @Override
    protected final boolean isValidInstance(AdInstance instance) {
        return instance instanceof RewardedInstance && ((RewardedInstance) instance).isReady();
    }

    @Override
    protected final void onError(AdError error) {
        super.onError(error);
        RewardedVideoController.notifyError(error);
    }

    @Override
    protected final void loadInstance(AdInstance instance, Map<String, Object> context) {
        ((RewardedInstance) instance).loadAd(contextRef.get(), context);
    }

    @Override
    protected final void setAutoLoad(boolean autoLoad) {
        RewardedVideoController.setAutoLoad(autoLoad);
    }

    @Override
    protected final void initInstance(AdInstance instance) {
        super.initInstance(instance);

        if (!(instance instanceof RewardedInstance)) {
            instance.setState(AdInstance.InstanceState.INIT_FAILED);
            failInstance(instance, new AdError(251, "current is not an rewardedVideo adUnit", -1));
            return;
        }

        final RewardedInstance aInstance = (RewardedInstance) instance;
        aInstance.setListener(this);
        aInstance.init(contextRef.get());
    }

    @Override
    protected final PlacementInfo createPlacementInfo() {
        return new PlacementInfo(sdkInfo.getUserId()).setFormat(sdkInfo.getFormat());
    }

    @Override
    protected final void startRequest() {
        super.startRequest();
        RewardedVideoController.startSchedule();
    }

    @Override
    protected final void prepareInstance(AdInstance instance) {
        ((RewardedInstance) instance).setup(contextRef.get(), sceneConfig);
    }

    @Override
    protected final void releaseInstance(AdInstance instance) {
        ((RewardedInstance) instance).release(contextRef.get());
    }

    @Override
    protected final void cancelRequest() {
        RewardedVideoController.notifyCancel(sceneConfig);
    }

    public final boolean isAvailable() {
        return hasAvailableAd();
    }

    @Override
    protected final void onInitFailed(AdError error) {
        RewardedVideoController.notifyError(error);
        final boolean autoLoad = isAutoLoad();
        if (shouldUpdateAutoLoad(autoLoad)) {
            RewardedVideoController.setAutoLoad(autoLoad);
        }
        super.onInitFailed(error);
    }

    public final void setRewardVideoListener(MediationRewardVideoListener rewardVideoListener) {
        RewardedVideoController.setListener(rewardVideoListener);
    }

    public final void requestAd() {
        startLoad();
    }

    public final void showAd() {
        showWithMode(AdInitManager.InitState.MANUAL);
    }

    @Override
    protected final void onStarted() {
        super.onStarted();
        RewardedVideoController.setAutoLoad(true);
        RewardedVideoController.startSchedule();
    }

    public final void setUserId(String userId) {
        applyUserId(userId);
    }

    @Override
    protected final void onRequestFailed(AdError error) {
        super.onRequestFailed(error);
        RewardedVideoController.notifyFailed(sceneConfig, error);
    }

    public final void setSettings(RewardedCallback rewardedCallback) {
        RewardedVideoController.applySettings(rewardedCallback);
    }
}
