package app.push.util;

import android.content.SharedPreferences;

/**
 * Saves preference edits without blocking the caller.
 */
public class PrefsCompat {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
