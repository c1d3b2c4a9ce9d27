package ads.core.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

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
        if (!isNetworkConnected()) {
            return new AdError(121, "Init Network Error", 1);
        }
        return null;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) SdkContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isUrlLike(String value) {
        return value.contains("://") || value.contains("/");
    }
}
