/*
 * FrameLayout that hosts a banner and hands load, listener, size and destroy calls to a BannerImp
 * built in the constructor with this view as its host.
 */
package com.elvirio.mediationsdk.adt.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvirio.mediationsdk.net.BannerImp;

public class BannerView extends FrameLayout {
    private BannerImp adImpl;

    public BannerView(Context context, String placementId) {
        super(context);
        adImpl = new BannerImp(placementId, this);
    }

    public void destroy() {
        adImpl.destroy();
    }

    /**
     * The id given here goes to load separately from the one passed to the constructor.
     */
    public void loadAd(String placementId) {
        adImpl.load(placementId);
    }

    public void setAdListener(BannerAdListener adListener) {
        adImpl.setAdListener(adListener);
    }

    public void setAdSize(LoadTrigger trigger) {
        adImpl.setBannerSize(trigger);
    }
}
