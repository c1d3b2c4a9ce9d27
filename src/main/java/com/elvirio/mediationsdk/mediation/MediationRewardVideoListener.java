/*
 * Callbacks a mediation platform receives for one rewarded video placement: load, show, playback
 * start and end, reward, click and close; failures carry an AdError.
 */
package com.elvirio.mediationsdk.mediation;

import app.util.error.AdError;

/**
 * A mediation platform's listener for a rewarded video placement.
 */
public interface MediationRewardVideoListener {

    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailed(AdError error);

    void onRewardedVideoAdShowFailed(AdError error);

    void onRewardedVideoAdShowed();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdClicked();

    void onRewardedVideoAdClosed();
}
