package com.elvirio.mediationsdk.net;

import app.util.error.AdError;

/**
 * Lifecycle callbacks for one ad. The failure callbacks also pass the AdError for that instance.
 */
public interface AdEventListener {
    /**
     * 广告有可用的填充
     */
    void onAdReady();

    void onAdInitFailed(AdError adError, BannerAdInstance ai);

    void onAdShowFailed(AdError adError, BannerAdInstance ai);

    void onAdClosed(BannerAdInstance ai);

    void onAdOpened(BannerAdInstance ai);

    /**
     * 加载广告失败
     */
    void onAdLoadFailed(AdError adError, BannerAdInstance ai);

    void onAdShown(BannerAdInstance ai);

    void onAdError(String errorMessage, BannerAdInstance ai);
}
