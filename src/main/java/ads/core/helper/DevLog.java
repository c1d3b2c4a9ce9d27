/*
 * Gates Android logging behind one static switch: every method writes under the "AdtDeveloper" tag
 * only while enabled is true, and init sets that switch. Until init runs, all calls stay silent.
 */
package ads.core.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class DevLog {
    private static boolean enabled = false;


    public static void logError(String message) {
        if (enabled) {
            Log.e("AdtDeveloper", message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (enabled) {
            // The given tag is appended, so tag "net" logs under "AdtDeveloper:net".
            Log.d("AdtDeveloper:" + tag, message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("AdtDeveloper", message);
        }
    }

    public static void logErrorWithThrowable(String message, Throwable throwable) {
        if (enabled) {
            Log.e("AdtDeveloper", message, throwable);
        }
    }

    public static void logDebugWithThrowable(String message, Throwable throwable) {
        if (enabled) {
            Log.d("AdtDeveloper", message, throwable);
        }
    }

    // Logging is also turned on when a "log.txt" file exists in the app's files directory.
    public static void init(Context context, boolean forceEnable) {
        enabled = forceEnable;
        // A forced enable skips the file check, and a null context leaves logging off.
        if (enabled || context == null) {
            return;
        }
        enabled = new File(context.getFilesDir(), "log.txt").exists();
    }
}
