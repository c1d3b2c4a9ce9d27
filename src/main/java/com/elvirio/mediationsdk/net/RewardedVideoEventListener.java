/*
 * Callbacks a RewardedVideoAdInstance reports through init, load, show, reward and close; each
 * failure callback carries the AdError and the instance involved.
 */
package com.elvirio.mediationsdk.net;

import app.util.error.AdError;

public interface RewardedVideoEventListener {

    void onInitSuccess();

    void onAdShown();

    void onAdClosed();

    void onAdInitFailed(AdError error, RewardedVideoAdInstance instance);

    void onAdShowFailed(AdError error, RewardedVideoAdInstance instance);

    void onAdLoadFailed(AdError error, RewardedVideoAdInstance instance);

    void onAdAvailable(RewardedVideoAdInstance adInstance);

    void onAdStarted();

    /**
     * RewardedVideoManager's implementation ignores the String argument and uses only the
     * instance.
     */
    void onAdRewarded(String placementId, RewardedVideoAdInstance rewardedInstance);

    void onAdEnded(RewardedVideoAdInstance instance);

    void onAdCompleted(RewardedVideoAdInstance instance);

    void onAdInstanceReady(RewardedVideoAdInstance instance);
}
