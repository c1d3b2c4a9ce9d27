package com.elvirio.mediationsdk.net;

import app.util.error.AdError;

public interface RewardedVideoEventListener {

    void onInitSuccess();

    void onAdReady();

    void onAdClosed();

    void onAdShowFailed(AdError error, RewardedInstance instance);

    void onAdOpened(AdError error, RewardedInstance instance);

    void onAdLoadFailed(AdError error, RewardedInstance instance);

    void onAdAvailable(RewardedInstance adInstance);

    void onAdStarted();

    void onAdRewarded(String placementId, RewardedInstance rewardedInstance);

    void onAdEnded(RewardedInstance instance);

    void onAdCompleted(RewardedInstance instance);

    void onAdInstanceReady(RewardedInstance instance);
}
