/*
 * Wraps one rewarded video network instance and passes its adapter's events to the listener set by
 * setListener. init attaches and initialises the adapter and reports readiness without loading.
 * loadAd, called afterwards, reports availability, and showAd relays show, video start and end,
 * reward and close events. The listener must be set before init, since every path calls it.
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
 * An instance of a rewarded video placement: its network adapter's events go to the rewarded
 * manager through {@link RewardedVideoEventListener}.
 */
public class RewardedVideoAdInstance extends AdInstance {
    private RewardedVideoEventListener listener;

    /**
     * Keeps the adapter's code and message with -1 as the third argument; interstitial instances
     * use this same conversion.
     */
    static AdError toAdError(AdapterError error) {
        return new AdError(error.getCode(), error.getMessage(), -1);
    }

    public final void setListener(RewardedVideoEventListener listener) {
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
                // Unlike interstitials, a successful init does not load; the listener decides when
                // to call loadAd.
                setState(InstanceState.INITIATED);
                listener.onAdInstanceReady(RewardedVideoAdInstance.this);
            }

            @Override
            public void onInitFailed(AdapterError error) {
                listener.onAdInitFailed(toAdError(error), RewardedVideoAdInstance.this);
            }
        });
    }

    public final void loadAd(Activity activity, Map<String, Object> extras) {
        // extras go to the adapter unchanged; the adapter must already have been attached by init.
        adapter.loadAd(activity, getKey(), extras, new Callback() {
            @Override
            public void onLoadSuccess(android.view.View view) {
                listener.onAdAvailable(RewardedVideoAdInstance.this);
            }

            @Override
            public void onLoadFailed(AdapterError error) {
                listener.onAdLoadFailed(toAdError(error), RewardedVideoAdInstance.this);
            }
        });
    }

    /**
     * Needs both the AVAILABLE state and the adapter's own readiness for this key.
     */
    public final boolean isReady() {
        return getState() == InstanceState.AVAILABLE && adapter != null
                && adapter.isAdAvailable(getKey());
    }

    /** Shows the video in the scene. */
    public final void showAd(Activity activity, SceneConfig scene) {
        // The scene argument does not reach the adapter.
        adapter.showAd(activity, getKey(), new Callback() {
            @Override
            public void onShowSuccess() {
                // onAdShown, onAdStarted and onAdClosed carry no instance, unlike the other
                // listener calls.
                listener.onAdShown();
            }

            @Override
            public void onShowFailed(AdapterError error) {
                listener.onAdShowFailed(toAdError(error), RewardedVideoAdInstance.this);
            }

            @Override
            public void onVideoStarted() {
                listener.onAdStarted();
            }

            @Override
            public void onVideoEnded() {
                listener.onAdEnded(RewardedVideoAdInstance.this);
            }

            @Override
            public void onRewarded() {
                // The adapter's reward event reaches the listener as onAdCompleted.
                listener.onAdCompleted(RewardedVideoAdInstance.this);
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }

    public final void release(Activity activity) {
        // Does nothing when init never attached an adapter.
        if (adapter != null) {
            adapter.destroyAd(getKey());
        }
    }
}
