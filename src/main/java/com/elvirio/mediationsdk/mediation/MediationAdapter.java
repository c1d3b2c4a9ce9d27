package com.elvirio.mediationsdk.mediation;

import android.app.Activity;

import java.util.Map;

/**
 * An ad network's adapter: it initialises the network, loads, shows and releases the ad units
 * that the instances name by key, and reports through a {@link Callback}.
 */
public interface MediationAdapter {

    String getAdapterVersion();

    String getMediationVersion();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void initAd(Activity activity, String key, Callback callback);

    void loadAd(Activity activity, String key, Map<String, Object> extras, Callback callback);

    boolean isAdAvailable(String key);

    void showAd(Activity activity, String key, Callback callback);

    void destroyAd(String key);
}
