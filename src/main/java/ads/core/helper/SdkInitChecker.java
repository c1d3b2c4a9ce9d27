package ads.core.helper;

import android.app.Activity;
import android.text.TextUtils;

import app.push.util.NetworkUtils;
import app.util.error.AdError;

/**
 * The checks before the init request: an activity, an app key (not a URL) and a network.
 */
public final class SdkInitChecker {

    public static AdError checkInitRequest(Activity activity, String appKey) {
        if (activity == null) {
            return new AdError(111, "Init Invalid Request", 5);
        }
        if (TextUtils.isEmpty(appKey) || isUrlLike(appKey)) {
            return new AdError(111, "Init Invalid Request", 1);
        }
        if (!NetworkUtils.isConnected(SdkContext.getContext())) {
            return new AdError(121, "Init Network Error", 1);
        }
        return null;
    }

    public static boolean isUrlLike(String value) {
        return value.contains("://") || value.contains("/");
    }
}
