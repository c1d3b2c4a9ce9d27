/*
 * Turns a banner placement's instance info into a loaded ad. Each load finds the placement's
 * Instance by id, attaches its adapter, adds the banner size to the extras, and initialises the
 * network; only after init succeeds does it ask the network to load. Results go back through the
 * caller's Callback, and the instance that filled is kept for getLoaded and destroy.
 */
package com.elvirio.mediationsdk.net;

import android.app.Activity;

import ad.mediation.sdk.banner.AdSize;
import app.model.InstanceInfo;

import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.utils.model.Instance;
import com.elvirio.mediationsdk.utils.model.Placement;

import java.util.Map;

/**
 * Loads a banner placement's instances through their network adapters, at the banner's size.
 */
public final class AdUnitAdapter {
    private final Activity activity;
    private final Placement placement;
    private final AdSize adSize;
    private Instance loaded;

    public AdUnitAdapter(Activity activity, Placement placement, AdSize adSize) {
        this.activity = activity;
        this.placement = placement;
        this.adSize = adSize;
    }

    /**
     * Returns null when the placement has no instance map, has no entry for the id, or has an
     * instance whose adapter fails to attach.
     */
    private Instance instanceOf(InstanceInfo info) {
        Instance instance = placement.getInstances() == null ? null
                : placement.getInstances().get(info.getInstanceId());
        return instance != null && instance.attachAdapter() ? instance : null;
    }

    public void init(InstanceInfo info) {
        Instance instance = instanceOf(info);
        if (instance != null) {
            // The empty callback ignores every init result; load runs its own init again.
            instance.getAdapter().initAd(activity, instance.getKey(), new Callback() {
            });
        }
    }

    public void load(InstanceInfo info, final Map<String, Object> extras, final Callback callback) {
        final Instance instance = instanceOf(info);
        if (instance == null) {
            // Code 251 goes out as a load failure, so the caller hears of it through its usual
            // failure path.
            callback.onLoadFailed(new AdapterError(251, "Adapter Not Found"));
            return;
        }
        // Writes into the caller's map, so extras must be non-null and mutable.
        extras.put("width", adSize.getWidth());
        extras.put("height", adSize.getHeight());
        instance.getAdapter().initAd(activity, instance.getKey(), new Callback() {
            @Override
            public void onInitSuccess() {
                instance.getAdapter().loadAd(activity, instance.getKey(), extras, new Callback() {
                    @Override
                    public void onLoadSuccess(android.view.View view) {
                        // Set before the callback runs, so the caller's onLoadSuccess can already
                        // read it through getLoaded.
                        loaded = instance;
                        callback.onLoadSuccess(view);
                    }

                    @Override
                    public void onLoadFailed(AdapterError error) {
                        callback.onLoadFailed(error);
                    }

                    @Override
                    public void onClicked() {
                        callback.onClicked();
                    }
                });
            }

            @Override
            public void onInitFailed(AdapterError error) {
                // An init failure is passed on as a load failure, because the caller only listens
                // for load events.
                callback.onLoadFailed(error);
            }
        });
    }

    /** The instance that filled. */
    public Instance getLoaded() {
        return loaded;
    }

    public void destroy() {
        // Clearing the field after release makes a second destroy do nothing.
        if (loaded != null) {
            loaded.getAdapter().destroyAd(loaded.getKey());
            loaded = null;
        }
    }
}
