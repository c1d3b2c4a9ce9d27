/*
 * Drives one instance through init, load, show and destroy on its network adapter, setting its
 * state along the way and passing each outcome to the AdEventListener. A successful init moves
 * straight to a load with no extras, so a call to initVideo alone can carry an instance to
 * AVAILABLE.
 */
package com.elvirio.mediationsdk.net;

import android.app.Activity;

import app.util.error.AdError;
import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.utils.model.AdInstance;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import java.util.Map;

/**
 * An instance of an interactive placement: its network adapter's events go to the interactive
 * manager through {@link AdEventListener}.
 */
public class BannerAdInstance extends AdInstance {
    /**
     * Must be set before initVideo, loadVideo or showVideo, because their callbacks call it
     * without a null check.
     */
    private AdEventListener listener;

    public final void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public final void initVideo(Activity activity) {
        // If the adapter cannot attach, error code 251 is reported and no adapter call is made.
        if (!attachAdapter()) {
            listener.onAdInitFailed(new AdError(251, "Adapter Not Found", -1), this);
            return;
        }
        adapter.initAd(activity, getKey(), new Callback() {
            @Override
            public void onInitSuccess() {
                setState(InstanceState.INITIATED);
                // Reuses the activity passed to initVideo for this load; extras are null.
                loadVideo(activity, null);
            }

            @Override
            public void onInitFailed(AdapterError error) {
                listener.onAdInitFailed(RewardedVideoAdInstance.toAdError(error), BannerAdInstance.this);
            }
        });
    }

    public final void loadVideo(Activity activity, Map<String, Object> extras) {
        // Assumes the adapter is already attached, which initVideo checks; when called on its own,
        // adapter must already be set.
        adapter.loadAd(activity, getKey(), extras, new Callback() {
            @Override
            public void onLoadSuccess(android.view.View view) {
                setState(InstanceState.AVAILABLE);
                listener.onAdReady();
            }

            @Override
            public void onLoadFailed(AdapterError error) {
                listener.onAdLoadFailed(RewardedVideoAdInstance.toAdError(error), BannerAdInstance.this);
            }
        });
    }

    public final boolean isAvailable() {
        // The state alone is not enough: the network must also report the ad for this key as
        // ready.
        return getState() == InstanceState.AVAILABLE && adapter != null
                && adapter.isAdAvailable(getKey());
    }

    public final void showVideo(Activity activity, SceneConfig scene) {
        // The scene is not passed on to the adapter.
        adapter.showAd(activity, getKey(), new Callback() {
            @Override
            public void onShowSuccess() {
                listener.onAdShown(BannerAdInstance.this);
            }

            @Override
            public void onShowFailed(AdapterError error) {
                listener.onAdShowFailed(RewardedVideoAdInstance.toAdError(error), BannerAdInstance.this);
            }

            @Override
            public void onClosed() {
                listener.onAdClosed(BannerAdInstance.this);
            }
        });
    }

    public final void destroyVideo(Activity activity) {
        // Does nothing when no adapter was attached.
        if (adapter != null) {
            adapter.destroyAd(getKey());
        }
    }
}
