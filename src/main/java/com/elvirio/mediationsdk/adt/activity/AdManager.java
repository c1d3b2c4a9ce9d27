/*
 * Keeps one lazily created ad object per placement id for each of three ad kinds, and forwards
 * listener, payload, readiness and show calls to that object. Every public method first fetches
 * the object through a get-or-create helper, so even a readiness query or show call for an unseen
 * id creates and caches an object. The three plain HashMaps sit in the single instance returned by
 * getInstance and have no locking of their own.
 */
package com.elvirio.mediationsdk.adt.activity;

import android.text.TextUtils;

import com.elvirio.mediationsdk.adt.interstitial.InterstitialAdListener;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;
import com.elvirio.mediationsdk.adt.interactive.InteractiveAdListener;
import com.elvirio.mediationsdk.net.DebugLogger;
import com.elvirio.mediationsdk.net.InterstitialAd;
import com.elvirio.mediationsdk.net.RewardedVideoAd;

import java.util.HashMap;
import java.util.Map;

public final class AdManager {

    /**
     * Maps placement id to InterstitialAd; it is filled only by getOrCreateInterstitial and read
     * by the interstitial methods.
     */
    private Map<String, InterstitialAd> bannerOrders = new HashMap<>();
    private Map<String, RewardedVideoAd> rewardedOrders = new HashMap<>();
    /**
     * Maps placement id to DebugLogger; it is filled only by getOrCreateBanner and read by the
     * banner methods.
     */
    private Map<String, DebugLogger> interstitialOrders = new HashMap<>();

    /**
     * Private, so the only instance is the one built in SingletonHolder.
     */
    private AdManager() {

    }

    /**
     * The holder class is initialized on the first call here, and class initialization runs once,
     * so every caller gets the same AdManager.
     */
    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * No entry is ever removed from the maps, so after the first call the same object is returned
     * for this id for the life of the instance.
     */
    private DebugLogger getOrCreateBanner(String placementId) {
        DebugLogger bannerOrder;
        if (!interstitialOrders.containsKey(placementId)) {
            bannerOrder = new DebugLogger(placementId);
            interstitialOrders.put(placementId, bannerOrder);
        } else {
            bannerOrder = interstitialOrders.get(placementId);
        }
        return bannerOrder;
    }

    private RewardedVideoAd getOrCreateRewarded(String placementId) {
        if (!rewardedOrders.containsKey(placementId)) {
            RewardedVideoAd rewardedOrder = new RewardedVideoAd(placementId);
            rewardedOrders.put(placementId, rewardedOrder);
            return rewardedOrder;
        } else {
            return rewardedOrders.get(placementId);
        }
    }

    private InterstitialAd getOrCreateInterstitial(String placementId) {
        if (!bannerOrders.containsKey(placementId)) {
            InterstitialAd interstitialOrder = new InterstitialAd(placementId);
            bannerOrders.put(placementId, interstitialOrder);
            return interstitialOrder;
        } else {
            return bannerOrders.get(placementId);
        }
    }

    /**
     * A null or empty id returns before anything is created; a null listener is still passed on.
     */
    public final void setBannerListener(String placementId, InteractiveAdListener listener) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        DebugLogger banner = getOrCreateBanner(placementId);
        if (banner != null) {
            banner.setListener(listener);
        }
    }

    /**
     * A null or empty payload clears the placement instead of setting it, for example "" leads to
     * clearPlacement. The id itself is not checked here.
     */
    public final void setRewardedPlacement(String placementId, String playPayload) {
        BaseAd order = getOrCreateRewarded(placementId);
        if (order != null) {
            if (TextUtils.isEmpty(playPayload)) {
                order.clearPlacement();
            } else {
                order.setPlacement(playPayload);
            }
        }
    }

    /**
     * Returns false only when no object exists, and the get-or-create step has already made one
     * for a new id.
     */
    public final boolean isRewardedReady(String placementId) {
        RewardedVideoAd order = getOrCreateRewarded(placementId);
        if (order != null) {
            return order.isReady();
        }
        return false;
    }

    public final boolean isInterstitialReady(String placementId) {
        BaseAd order = getOrCreateInterstitial(placementId);
        if (order != null) {
            return order.isReady();
        }
        return false;
    }

    public final void showInterstitial(String placementId) {
        InterstitialAd order = getOrCreateInterstitial(placementId);
        if (order != null) {
            order.show();
        }
    }

    public final void showRewarded(String placementId) {
        RewardedVideoAd order = getOrCreateRewarded(placementId);
        if (order != null) {
            order.show();
        }
    }

    /**
     * Both the id and the listener must be present; otherwise nothing is created or changed.
     */
    public final void setRewardedListener(String placementId, RewardedVideoListener listener) {
        if (TextUtils.isEmpty(placementId) || listener == null) {
            return;
        }
        RewardedVideoAd order = getOrCreateRewarded(placementId);
        if (order != null) {
            order.setLoadListener(listener);
        }
    }

    public final void setInterstitialPlacement(String placementId, String playPayload) {
        BaseAd order = getOrCreateInterstitial(placementId);
        if (order != null) {
            if (TextUtils.isEmpty(playPayload)) {
                order.clearPlacement();
            } else {
                order.setPlacement(playPayload);
            }
        }
    }

    public final void setInterstitialListener(String placementId, InterstitialAdListener listener) {
        if (TextUtils.isEmpty(placementId) || listener == null) {
            return;
        }
        InterstitialAd order = getOrCreateInterstitial(placementId);
        if (order != null) {
            order.setListener(listener);
        }
    }

    public final void showBanner(String placementId) {
        DebugLogger order = getOrCreateBanner(placementId);
        if (order != null) {
            order.show();
        }
    }

    /**
     * Clears the banner object's placement, creating the object first if the id is new.
     */
    public final void cancelBanner(String placementId) {
        BaseAd order = getOrCreateBanner(placementId);
        if (order != null) {
            order.clearPlacement();
        }
    }

    public final boolean isBannerReady(String placementId) {
        BaseAd order = getOrCreateBanner(placementId);
        if (order != null) {
            return order.isReady();
        }
        return false;
    }

    static final class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }
}
