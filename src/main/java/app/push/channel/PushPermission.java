/*
 * Builds the app-specific receive permission name from the package name.
 */
package app.push.channel;

import android.content.Context;

public class PushPermission {

    public static String getPermission(Context context) {
        return context.getPackageName() + ".permission.MIPUSH_RECEIVE";
    }
}
