/*
 * Reads facts about the app from its package manager and process: package info with signatures, a
 * SHA-1 of the signing certificate, a process's name, the app label and the manifest meta-data.
 * All methods but getManifestKeys catch any Throwable, pass it to DebugLog.warn and return null
 * instead of throwing.
 */
package anr.watchdog.wire;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facts about the app from its package and process.
 */
public final class AppInfoUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Throwable t) {
            // The stack trace is printed only when DebugLog.warn returns false.
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return null;
    }

    /**
     * SHA-1 of the first signing certificate in hex; null when the package shows none.
     */
    public static String getAppHash(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two upper-case hex digits, so a 20-byte SHA-1 gives 40
                // characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return null;
    }

    /**
     * From /proc; for this process, the name Android gives it where /proc has none.
     */
    public static String getProcessName(int pid) {
        try {
            FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline");
            // At most 256 bytes of cmdline are read, so a longer name is cut off.
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            in.close();
            int end = 0;
            // cmdline separates its arguments with NUL bytes, and the name ends at the first one;
            // a read of -1 leaves end at 0 and falls through to the fallback.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            if (end > 0) {
                return new String(buffer, 0, end, "UTF-8").trim();
            }
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        // Application.getProcessName exists from API 28 and only names the calling process, so
        // other pids get null.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return null;
    }

    /**
     * The application's meta-data from the manifest, values as text; null when it has none.
     */
    public static Map<String, String> getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (String key : metaData.keySet()) {
                // String.valueOf turns every value into text, and a null value becomes the text
                // "null".
                map.put(key, String.valueOf(metaData.get(key)));
            }
            return map;
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return null;
    }

    public static List<String> getManifestKeys(Map<String, String> metaData) {
        // Returns a new list of the keys, in the map's iteration order.
        return new ArrayList<String>(metaData.keySet());
    }
}
