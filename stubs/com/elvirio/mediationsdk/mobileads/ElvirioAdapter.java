package com.elvirio.mediationsdk.mobileads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.mediation.MediationAdapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad network behind the placement file's provider 0, "Elvirio" (an ad
 * service, not rebuilt): it loads a plain coloured View of the asked size, and a show plays the
 * full-screen sequence at once: shown, started, ended, rewarded, closed. A click on the view is
 * passed on.
 */
public class ElvirioAdapter implements MediationAdapter {
    private final Set<String> loaded = new HashSet<>();

    @Override
    public String getAdapterVersion() {
        return "stand-in";
    }

    @Override
    public String getMediationVersion() {
        return "stand-in";
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void initAd(Activity activity, String key, Callback callback) {
        callback.onInitSuccess();
    }

    @Override
    public void loadAd(Activity activity, String key, Map<String, Object> extras, final Callback callback) {
        loaded.add(key);
        View view = new View(activity);
        view.setBackgroundColor(Color.rgb(255, 140, 0));
        float density = activity.getResources().getDisplayMetrics().density;
        int width = extras != null && extras.get("width") instanceof Integer ? (Integer) extras.get("width") : -1;
        int height = extras != null && extras.get("height") instanceof Integer ? (Integer) extras.get("height") : 50;
        view.setLayoutParams(new ViewGroup.LayoutParams(width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (width * density), (int) (height * density)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClicked();
            }
        });
        callback.onLoadSuccess(view);
    }

    @Override
    public boolean isAdAvailable(String key) {
        return loaded.contains(key);
    }

    @Override
    public void showAd(Activity activity, String key, Callback callback) {
        loaded.remove(key);
        callback.onShowSuccess();
        callback.onVideoStarted();
        callback.onVideoEnded();
        callback.onRewarded();
        callback.onClosed();
    }

    @Override
    public void destroyAd(String key) {
        loaded.remove(key);
    }
}
