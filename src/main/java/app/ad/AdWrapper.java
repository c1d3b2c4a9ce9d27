package app.ad;

import android.app.Activity;

import ad.mediation.core.AdInitManager;
import ad.mediation.core.BaseAdLoader;
import ad.mediation.sdk.banner.AdSize;
import com.elvirio.mediationsdk.net.BannerAdLoader;

public class AdWrapper {
    private BannerAdLoader loader;

    /**
     * The loader is created once here, and every call goes to that same instance.
     */
    public AdWrapper(Activity activity, String str, AdListener listener) {
        this.loader = new BannerAdLoader(activity, str, listener);
    }

    public void destroy() {
        BaseAdLoader baseAdLoader = this.loader;
        if (baseAdLoader != null) {
            baseAdLoader.destroy();
        }
    }

    public void show() {
        BaseAdLoader baseAdLoader = this.loader;
        if (baseAdLoader != null) {
            // The manual flag is set before the load starts.
            baseAdLoader.setManual(true);
            this.loader.load(AdInitManager.InitState.MANUAL);
        }
    }

    public void reportError(AdSize report) {
        BannerAdLoader currentLoader = this.loader;
        if (currentLoader != null) {
            currentLoader.setAdSize(report);
        }
    }
}
