/*
 * Filename filter that rejects empty names and any name ending in ".lock", ignoring case, so
 * "a.LOCK" is skipped.
 */
package app.push.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

class LockFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File file, String filename) {
        return !TextUtils.isEmpty(filename) && !filename.toLowerCase().endsWith(".lock");
    }

}
