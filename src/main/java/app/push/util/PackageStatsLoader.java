package app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import anr.watchdog.wire.AppInfoUtils;

/**
 * Facts about an installed package.
 */
public class PackageStatsLoader {

    /** The install state of a package, as the flags of a message carry it. */
    public enum AppState {
        NOT_INSTALLED(0),
        ENABLED(1),
        DISABLED(2);

        private final int value;

        AppState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Whether the package is installed and enabled. With stoppedAsDisabled, a package that has
     * been force-stopped (and not started since) counts as disabled.
     */
    public static AppState load(Context context, String packageName, boolean stoppedAsDisabled) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            boolean stopped = (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
            return info.enabled && !(stoppedAsDisabled && stopped) ? AppState.ENABLED : AppState.DISABLED;
        } catch (Exception e) {
            return AppState.NOT_INSTALLED;
        }
    }

    /** The package's version name, or null when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The package's version code, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The name of this process. */
    public static String getProcessName(Context context) {
        return AppInfoUtils.getProcessName(Process.myPid());
    }

    /** Whether this is the app's main process (named as the package). */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }
}
