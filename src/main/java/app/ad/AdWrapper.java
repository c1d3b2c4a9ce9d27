package app.ad;

import android.app.Activity;

import ad.mediation.core.AdInitManager;
import ad.mediation.core.BaseAdLoader;
import com.elvirio.mediationsdk.net.o0O00O0o;

public class AdWrapper {
    private o0O00O0o loader;

    /**
     * The loader is created once here, and every call goes to that same instance.
     */
    public AdWrapper(Activity activity, String str, AdListener listener) {
        this.loader = new o0O00O0o(activity, str, listener);
    }

    public void load() {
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

    public void reportError(AdReport report) {
        o0O00O0o currentLoader = this.loader;
        if (currentLoader != null) {
            currentLoader.OoooOoo(report);
        }
    }
}
