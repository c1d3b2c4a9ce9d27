/*
 * Wraps one BannerAdLoader built for an activity and placement, forwarding size, load and destroy
 * calls to it. load marks the loader manual, then starts it with the MANUAL init state.
 */
package app.ad;

import android.app.Activity;

import ad.mediation.core.AdInitManager;
import ad.mediation.core.BaseAdLoader;
import ad.mediation.sdk.banner.AdSize;
import com.elvirio.mediationsdk.net.BannerAdLoader;

public class AdWrapper {
    private BannerAdLoader loader;

    public AdWrapper(Activity activity, String placementId, AdListener listener) {
        this.loader = new BannerAdLoader(activity, placementId, listener);
    }

    public void destroy() {
        // The field is not cleared, so later load or setAdSize calls still reach the destroyed
        // loader.
        BaseAdLoader baseAdLoader = this.loader;
        if (baseAdLoader != null) {
            baseAdLoader.destroy();
        }
    }

    public void load() {
        BaseAdLoader baseAdLoader = this.loader;
        if (baseAdLoader != null) {
            baseAdLoader.setManual(true);
            this.loader.load(AdInitManager.InitState.MANUAL);
        }
    }

    public void setAdSize(AdSize adSize) {
        BannerAdLoader currentLoader = this.loader;
        if (currentLoader != null) {
            currentLoader.setAdSize(adSize);
        }
    }
}
