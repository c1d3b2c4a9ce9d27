/*
 * Static helpers over the default SharedPreferences and over plain maps.
 */
package app.push.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

public abstract class PreferenceUtils {
    public static void init(Context context) {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        init(context);
        // commit writes synchronously, so the value is stored when this returns, and the calling
        // thread waits for it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putMapEntry(Map<String, String> map, String key, String value) {
        // Any null argument turns the call into a no-op instead of inserting a null key or value.
        if (map == null || key == null || value == null) {
            return;
        }
        map.put(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultV) {
        init(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultV);
    }
}
