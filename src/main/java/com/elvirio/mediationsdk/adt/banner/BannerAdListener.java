/*
 * Callback contract for banner ads: each method gets the placement id, plus the ready View that
 * hosts the ad, a load or show AdError, or nothing for a click.
 */
package com.elvirio.mediationsdk.adt.banner;

import android.view.View;

import com.elvirio.mediationsdk.adt.core.error.AdError;

public interface BannerAdListener {
    /**
     * 此回调将会在Banner 广告准备播放时触发
     *
     * @param view 返回一个用于承载广告的view
     */
    void onBannerAdReady(String placementId, View view);

    /**
     * @param adError 错误类型
     */
    void onBannerAdFailed(String placementId, AdError adError);

    /**
     * 此回调将会在Banner 广告被点击时触发
     */
    void onBannerAdClicked(String placementId);

    void onBannerAdShowFailed(String placementId, AdError adError);
}
