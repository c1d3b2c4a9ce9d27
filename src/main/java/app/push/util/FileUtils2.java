/*
 * Returns a file's size in bytes using Os.stat, or 0 when the file does not exist, the stat
 * throws, or the API level is below 21 and Os is unavailable.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.os.Build;
import android.system.Os;

import java.io.File;

public class FileUtils2 {
    public static long getFileSize(String str) {
        long j = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                File file = new File(str);
                if (file.exists()) {
                    j = Os.stat(str).st_size;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return j;
    }
}
