package com.elvirio.mediationsdk.net;

import app.util.error.AdError;

/**
 * Interstitial variant of AdEventListener with an extra onAdLoaded. Here onAdShown has no error,
 * but onAdInitFailed and onAdShowFailed do.
 */
public interface InterstitialAdListener {

    void onAdLoaded(InterstitialAdInstance ai);

    /**
     * 广告有可用的填充
     */
    void onAdReady();

    void onAdShown(InterstitialAdInstance ai);

    void onAdShowFailed(AdError adError, InterstitialAdInstance ai);

    void onAdClosed(InterstitialAdInstance ai);

    void onAdError(String errorMessage, InterstitialAdInstance ai);

    /**
     * 加载广告失败的
     */
    void onAdLoadFailed(AdError adError, InterstitialAdInstance ai);

    void onAdOpened(InterstitialAdInstance ai);

    void onAdInitFailed(AdError adError, InterstitialAdInstance ai);
}
