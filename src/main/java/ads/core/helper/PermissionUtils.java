/*
 * Checks that every listed runtime permission is granted; below API 23 each check passes, and an
 * empty list returns true.
 */
package ads.core.helper;

import android.content.Context;
import android.os.Build;

public final class PermissionUtils {
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == 0;
    }
}
