/*
 * Produces ids made of a prefix from StringUtils.randomString(4), set on first use, followed by a
 * counter that starts at 0: prefix + "0", then prefix + "1", and so on.
 */
package app.mipush.config;

import app.push.util.StringUtils;

import android.text.TextUtils;

public class IdGenerator {
    private static String prefix = "";
    private static long suffix = 0;

    public static String nextId() {
        if (TextUtils.isEmpty(prefix)) {
            prefix = StringUtils.randomString(4);
        }
        return prefix + suffix++;
    }
}
