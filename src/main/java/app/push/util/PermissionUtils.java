/*
 * Checks whether this app's own package holds a given permission through PackageManager.
 */
package app.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * Grants are checked against this app's own package.
     */
    public static boolean hasPermission(Context context, String permission) {
        String packageName = context.getPackageName();
        PackageManager localPackageManager = context.getPackageManager();
        // Only PERMISSION_GRANTED counts; any other result returns false.
        if (localPackageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
