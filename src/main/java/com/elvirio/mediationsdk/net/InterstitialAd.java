/*
 * Interstitial ad for one placement, built on BaseAd with ad type 4. show() runs the base show
 * step, registers this ad in PlacementRegistry under its placement id, then launches AdsActivity.
 */
package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.adt.AdsActivity;
import com.elvirio.mediationsdk.adt.activity.BaseAd;
import com.elvirio.mediationsdk.adt.activity.PlacementRegistry;
import com.elvirio.mediationsdk.adt.interstitial.InterstitialListener;

public final class InterstitialAd extends BaseAd {

    public InterstitialAd(String placement) {
        super(placement);
    }

    @Override
    protected int getAdType() {
        return 4;
    }

    @Override
    public void show() {
        super.show();
        // Registration happens after super.show() and before the activity is launched.
        PlacementRegistry.putPlacement(placementId, this);
        launchActivity(AdsActivity.class);
    }

    /**
     * Stores the listener in the listenerManager inherited from BaseAd.
     */
    public void setListener(final InterstitialListener l) {
        listenerManager.setInterstitialListener(l);
    }
}
