package ads.core.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The ads render in a WebView: the device must offer one.
 */
public final class WebViewChecker {

    public static boolean isWebViewAvailable(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
                    && android.webkit.CookieManager.getInstance() != null;
        } catch (Throwable e) {
            DevLog.logDebugWithThrowable("WebViewChecker", e);
            return false;
        }
    }
}
