package com.elvirio.mediationsdk.net;

import app.util.error.AdError;

/**
 * Lifecycle callbacks for one ad. Failure, shown and click callbacks also pass the AdError for
 * that instance.
 */
public interface AdEventListener {
    /**
     * 广告有可用的填充
     */
    void onAdReady();

    void onAdShown(AdError adError, AdInstance ai);

    /**
     * 广告点击
     */
    void onAdClicked(AdError adError, AdInstance ai);

    void onAdClosed(AdInstance ai);

    void onAdOpened(AdInstance ai);

    /**
     * 加载广告失败
     */
    void onAdLoadFailed(AdError adError, AdInstance ai);

    void onAdRewarded(AdInstance ai);

    void onAdError(String errorMessage, AdInstance ai);
}
