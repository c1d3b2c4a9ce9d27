/*
 * Rewarded video ad for one placement, built on BaseAd with ad type 2. show() follows the
 * interstitial path: base show, registration in PlacementRegistry, then AdsActivity. isReady()
 * adds a check that the video is cached on disk. The three playback methods log each event and
 * forward it to listenerManager with placementId.
 */
package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.adt.AdsActivity;
import com.elvirio.mediationsdk.adt.activity.BaseAd;
import com.elvirio.mediationsdk.adt.activity.PlacementRegistry;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;

import ads.core.helper.DevLog;

import java.io.File;

public final class RewardedVideoAd extends BaseAd {

    public RewardedVideoAd(String placement) {
        super(placement);
    }

    @Override
    protected int getAdType() {
        return 2;
    }

    @Override
    public void show() {
        super.show();
        PlacementRegistry.putPlacement(placementId, this);
        launchActivity(AdsActivity.class);
    }

    @Override
    public boolean isReady() {
        try {
            // The base check runs first, so the cache lookup is skipped when it fails.
            if (!super.isReady()) return false;
            // ready only when the cached file exists and is not empty
            File file = AdCacheManager.getCacheFile(context, adInfo.getVideoUrl(), null);
            return file != null && file.exists() && file.length() > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    public void setLoadListener(final RewardedVideoListener l) {
        listenerManager.setRewardedVideoListener(l);
    }

    /**
     * Each playback callback passes placementId so listeners can tell placements apart.
     */
    public void onVideoEnded() {
        DevLog.logDebug("onRewardedVideoEnded : " + placementId);
        listenerManager.onRewardedVideoEnded(placementId);
    }

    public void onVideoStarted() {
        DevLog.logDebug("onRewardedVideoAdStarted : " + placementId);
        listenerManager.onRewardedVideoStarted(placementId);
    }

    public void onRewarded() {
        DevLog.logDebug("onRewardedRewarded : " + placementId);
        listenerManager.onRewardedVideoRewarded(placementId);
    }
}
