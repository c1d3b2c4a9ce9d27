package com.elvirio.mediationsdk.mediation;

import android.app.Activity;

/**
 * An ad network's adapter, attached to an instance.
 */
public interface MediationAdapter {

    String getAdapterVersion();

    String getMediationVersion();

    void onPause(Activity activity);

    void onResume(Activity activity);
}
