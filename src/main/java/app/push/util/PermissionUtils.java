package app.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * Grants are checked against this app's own package. A result of 0 is
     * PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String written_SDCard) {
        String mPackName = context.getPackageName();
        PackageManager localPackageManager = context.getPackageManager();
        if (localPackageManager.checkPermission(written_SDCard, mPackName) == 0) {
            return true;
        }
        return false;
    }
}
