package app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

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
}
