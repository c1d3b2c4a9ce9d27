/*
 * Reads device facts from Build, the app's native library folder, /proc/meminfo and the data
 * partition's StatFs, plus a check for su binaries. Each reader that can fail logs the error and
 * returns null or -1 in place of a value.
 */
package anr.watchdog.wire;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Facts about the device.
 */
public final class DeviceInfoUtils {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The last folder of the app's native library path (for example "arm64"); null without one.
     */
    public static String getLibDirCpuType(Context context) {
        try {
            String dir = context.getApplicationInfo().nativeLibraryDir;
            // Takes only the last path element: a folder ending in "lib/arm64" gives "arm64".
            return dir == null ? null : new File(dir).getName();
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return null;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getRomId(Context context) {
        return Build.FINGERPRINT;
    }

    /**
     * MemTotal from /proc/meminfo in bytes; -1 when it can't be read.
     */
    public static long getTotalMemory() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // All non-digits are removed before parsing: "MemTotal:  3892380 kB" gives
                        // 3892380, times 1024 is 3985797120 bytes.
                        return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Throwable t) {
            // A line without digits fails to parse and lands here as well.
            DebugLog.warn(t);
        }
        // Also returned when no MemTotal line is found.
        return -1L;
    }

    public static long getTotalStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // The whole data partition: 1000 blocks of 4096 bytes give 4096000.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return -1L;
    }

    public static long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Counts only blocks available to apps, so it can be less than the free space.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return -1L;
    }

    /**
     * True when an su binary stands in one of the usual places.
     */
    public static Boolean isRooted() {
        // The first path that exists gives true; none gives false.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
