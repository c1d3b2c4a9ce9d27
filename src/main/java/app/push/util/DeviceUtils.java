package app.push.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.Locale;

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
    public static int getMiuiVersion() {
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
    public static boolean hasAppChannels(Context context) {
        return isSupported() && getMiuiVersion() >= 10;
    }

    /** Whether the app may use data in the background. */
    public static boolean isBackgroundDataAllowed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null || Build.VERSION.SDK_INT < 24
                || cm.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** Whether this process runs as the device's primary user. */
    public static boolean isPrimaryUser() {
        return DeviceIds.getUserId() == 0;
    }

    /** Whether the app may post notifications. */
    public static boolean areNotificationsEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    /** Whether this process is an isolated (sandboxed) one. */
    public static boolean isSandboxed() {
        return Process.isIsolated();
    }

    /** Whether a service may be started now: the app's process is in the foreground. */
    public static boolean canStartServiceDirectly() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** The notification permission callback exists on the vendor system only. */
    public static boolean shouldRegisterPermissionCallback(Context context) {
        return isMiui();
    }

    /** Outside mainland China, by the device's locale. */
    public static boolean isInternational() {
        return !"CN".equals(Locale.getDefault().getCountry());
    }

    /** Client info is not uploaded while a test monkey drives the device. */
    public static boolean isUserAMonkey() {
        return ActivityManager.isUserAMonkey();
    }
}
