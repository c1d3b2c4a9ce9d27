/*
 * Wraps one interstitial network instance. init attaches and initialises its adapter and, on
 * success, loads at once; load and show results go to the listener set by setAdStateListener. That
 * listener must be set before init, because every callback path calls it. Adapter errors become
 * AdError objects through RewardedVideoAdInstance.toAdError.
 */
package com.elvirio.mediationsdk.net;

import android.app.Activity;

import app.util.error.AdError;
import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.utils.model.AdInstance;

import java.util.Map;

/**
 * An instance of an interstitial placement: its network adapter's events go to the interstitial
 * manager through {@link InterstitialAdListener}.
 */
public class InterstitialAdInstance extends AdInstance {
    private InterstitialAdListener listener;

    public final void setAdStateListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public final void init(Activity activity) {
        // Without an adapter, the listener gets error 251 and no init is attempted.
        if (!attachAdapter()) {
            listener.onAdInitFailed(new AdError(251, "Adapter Not Found", -1), this);
            return;
        }
        adapter.initAd(activity, getKey(), new Callback() {
            @Override
            public void onInitSuccess() {
                // Marks the instance initiated, then loads at once with no extras.
                setState(InstanceState.INITIATED);
                loadWithExtras(activity, null);
            }

            @Override
            public void onInitFailed(AdapterError error) {
                listener.onAdInitFailed(RewardedVideoAdInstance.toAdError(error), InterstitialAdInstance.this);
            }
        });
    }

    /** Loads the ad with the round's extras. */
    public final void loadWithExtras(Activity activity, Map<String, Object> extras) {
        // Uses the adapter that init attached, so this must only run after a successful attach.
        adapter.loadAd(activity, getKey(), extras, new Callback() {
            @Override
            public void onLoadSuccess(android.view.View view) {
                listener.onAdLoaded(InterstitialAdInstance.this);
            }

            @Override
            public void onLoadFailed(AdapterError error) {
                listener.onAdLoadFailed(RewardedVideoAdInstance.toAdError(error), InterstitialAdInstance.this);
            }
        });
    }

    /**
     * Same as loadWithExtras with null extras; placementId does not reach the adapter.
     */
    public final void loadAd(Activity activity, String placementId) {
        loadWithExtras(activity, null);
    }

    /**
     * True only when the state is AVAILABLE and the adapter also reports an ad ready for this key.
     */
    public final boolean isAvailable() {
        return getState() == InstanceState.AVAILABLE && adapter != null
                && adapter.isAdAvailable(getKey());
    }

    public final void showAd(Activity activity) {
        // Show success, show failure and close events are each passed on together with this
        // instance.
        adapter.showAd(activity, getKey(), new Callback() {
            @Override
            public void onShowSuccess() {
                listener.onAdShown(InterstitialAdInstance.this);
            }

            @Override
            public void onShowFailed(AdapterError error) {
                listener.onAdShowFailed(RewardedVideoAdInstance.toAdError(error), InterstitialAdInstance.this);
            }

            @Override
            public void onClosed() {
                listener.onAdClosed(InterstitialAdInstance.this);
            }
        });
    }
}
