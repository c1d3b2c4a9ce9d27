/*
 * Callbacks a mediation platform receives for one interstitial placement, from load through show,
 * click and close; failures carry an AdError.
 */
package com.elvirio.mediationsdk.mediation;

import app.util.error.AdError;

/**
 * A mediation platform's listener for an interstitial placement.
 */
public interface MediationInterstitialListener {

    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadFailed(AdError error);

    void onInterstitialAdShowFailed(AdError error);

    void onInterstitialAdShowed();

    void onInterstitialAdClosed();

    void onInterstitialAdClicked();
}
