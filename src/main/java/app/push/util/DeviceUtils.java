package app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Device facts that decide which push features run: the vendor system and its version (system
 * properties), whether device ids may be read, and the app's background data state.
 */
public class DeviceUtils {

    private static String property(String name) {
        Object value = ReflectUtils.callStaticMethodByName("android.os.SystemProperties", "get", name);
        return value == null ? "" : (String) value;
    }

    /** True on the vendor system that the notification service features need. */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(property("ro.miui.ui.version.name"));
    }

    /** The vendor system's version code, 0 when there is none. */
    public static int getMiuiVersion(Context context) {
        try {
            return Integer.parseInt(property("ro.miui.ui.version.code"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Device ids can't be read by apps from API 29. */
    public static boolean isIdCollectionRestricted() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Whether the system's notification service takes calls on behalf of other packages. */
    public static boolean isSupported() {
        return isMiui();
    }

    /** Whether notifications go to per-app channels of the system's notification service. */
    public static boolean isEnabled(Context context) {
        return isSupported() && getMiuiVersion(context) >= 10;
    }

    /** Whether the app may use data in the background. */
    public static boolean isAllowed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null || Build.VERSION.SDK_INT < 24
                || cm.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
