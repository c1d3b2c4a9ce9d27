/*
 * Gathers device identifiers and hardware sizes into strings for callers. Hardware ids come from
 * the vendor reflective call or TelephonyManager, are validated by isValidImei and cached in
 * static fields. The Android ID and serial are combined into a SHA-1 composite id. A separate
 * virtual device id is kept in app files and in a hidden external-storage directory, with file
 * locks held around each external access. RAM and storage totals come from /proc/meminfo and
 * StatFs, rounded into GB strings.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DeviceIds {
    /**
     * A one-character control string that splits the id from its hash in the .vdevidlocal file,
     * set in the static block.
     */
    private static final String separator;
    private static final String[] virtualPrefixes;
    /**
     * Package names allowed to read phone identifiers; hasPhoneStatePermission also requires the
     * device check and a granted permission.
     */
    private static final Set<String> privilegedPackages;
    /**
     * Cached primary hardware id, set only once an id passes isValidImei, so failed or invalid
     * reads are retried on the next call.
     */
    private static String deviceId;
    private static String androidId;
    /**
     * Comma-joined extra slot ids from collectAllImeis, never including deviceId. It starts as ""
     * and stays "" until a multi-slot read finds another id.
     */
    private static String allDeviceIds;
    private static String compositeId;
    /**
     * In-memory copy of the virtual device id shared by saveVDevId, getVDevId and checkVDevId.
     */
    private static String vDevId;
    /**
     * Volatile flag checkVDevId sets before its first sync. Nothing in this class clears it, so
     * later calls return null at once.
     */
    private static volatile boolean syncing;

    static {
        allDeviceIds = "";
        separator = String.valueOf((char) 2);
        virtualPrefixes = new String[]{"--", "a-", "u-", "v-", "o-", "g-"};
        privilegedPackages = new HashSet();
        vDevId = null;
        syncing = false;

        privilegedPackages.add("com.xiaomi.xmsf");
        privilegedPackages.add("com.xiaomi.finddevice");
        privilegedPackages.add("com.miui.securitycenter");

        privilegedPackages.add("com.android.updater");
        privilegedPackages.add("com.miui.analytics");
        privilegedPackages.add("android");
    }

    /**
     * Returns true when the id starts with one of the six two-character prefixes, e.g. "v-123"
     * gives true and "x-1" gives false; null or empty gives false.
     */
    public static boolean isVirtualPrefixed(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (int i = 0; i < virtualPrefixes.length; i++) {
            if (id.startsWith(virtualPrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Doubles an int from 1 until it reaches d, e.g. d = 57.3 gives 64.0. Any d of 1 or less gives
     * 1.0.
     */
    private static double nextPowerOfTwo(double d) {
        int i = 1;
        while (((double) i) < d) {
            i <<= 1;
        }
        return i;
    }

    /**
     * Adds 100 MB of slack, rounds up to whole 512 MB steps, and converts to GB. For kb =
     * 3,000,000: 3,102,400 / 524,288 = 5, plus 1 gives 6 steps = 3.0 GB, ceil keeps 3.0. For kb =
     * 0 the result is 0.5, which is not rounded up.
     */
    private static float formatMemoryGb(int kb) {
        // transform kb to gb in steps of 512 MB
        float f = ((kb + 102400) / 524288 + 1) * 512 * 1024 / 1024.0f / 1024.0f;
        if (((double) f) > 0.5d) {
            return (float) Math.ceil((double) f);
        }
        return f;
    }

    @TargetApi(17)
    public static int getUserId() {
        if (Build.VERSION.SDK_INT < 17) {
            return -1;
        }
        // UserHandle.myUserId is called by reflection; a null result, such as a failed lookup,
        // maps to -1.
        Object callStaticMethodByName = ReflectUtils.callStaticMethodByName("android.os.UserHandle", "myUserId");
        return callStaticMethodByName == null ? -1 : ((Integer) Integer.class.cast(callStaticMethodByName)).intValue();
    }

    /**
     * Same rolling base-31 int hash as String.hashCode, overflow wrapping included, e.g. "abc"
     * gives 96354. Empty or null gives 0.
     */
    private static int javaHash(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = text.length();
        int hash = 0;
        for (int index = 0; index < length; index++) {
            hash = (hash * 31) + text.charAt(index);
        }
        return hash;
    }

    public static String getRamGb() {
        // The float is appended as is, so 3 GB prints as "3.0GB".
        return formatMemoryGb(getMemTotalKb()) + "GB";
    }

    private static long getTotalBytes(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long blockCount;
        long blockSize;
        // The long getters exist from API 18; older levels use the int getters, which the
        // multiplication then widens to long.
        if (Build.VERSION.SDK_INT >= 18) {
            blockCount = statFs.getBlockCountLong();
            blockSize = statFs.getBlockSizeLong();
        } else {
            blockCount = statFs.getBlockCount();
            blockSize = statFs.getBlockSize();
        }
        return blockCount * blockSize;
    }

    /**
     * An empty id is ignored. Otherwise the cache is updated and the id is written to the external
     * copy, when allowed, and to the internal copy.
     */
    public static void saveVDevId(Context context, String id) {
        FileLockHolder closeable;
        if (!TextUtils.isEmpty(id)) {
            vDevId = id;
            closeable = null;
            try {
                if (canUseExternalStorage(context)) {
                    File file = new File(Environment.getExternalStorageDirectory(), "/.vdevdir/");
                    // A plain file named .vdevdir would stand where the directory is expected, so
                    // it is deleted first.
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    File file2 = new File(file, ".vdevid");
                    // The lock is held while the old external file is removed and rewritten, so
                    // readers in getVDevId and checkVDevId see either no file or the full value.
                    closeable = FileLockHolder.lock(context, file2);
                    FileUtils.deleteRecursively(file2);
                    FileUtils.writeFile(file2, vDevId);
                }
                // The internal copy is written even when external storage is off. An IOException
                // from the external step skips it, because control jumps to the catch.
                FileUtils.writeFile(new File(context.getFilesDir(), ".vdevid"), vDevId);
                if (closeable != null) {
                    closeable.release();
                }
            } catch (IOException e) {
                Logger.warn("update vdevid failure.");
                if (closeable != null) {
                    closeable.release();
                }
            } catch (Throwable th) {
                if (closeable != null) {
                    closeable.release();
                }
                throw th;
            }
        }
    }

    /**
     * Adds the validated local id from readLocalVDevId under "local_virt_devid". Null inputs, or
     * an empty or invalid stored id, leave the map unchanged.
     */
    public static void putVDevId(Context context, Map<String, String> map) {
        if (map != null && context != null) {
            String vDevId = readLocalVDevId(context);
            if (!TextUtils.isEmpty(vDevId)) {
                map.put("local_virt_devid", vDevId);
            }
        }
    }

    /**
     * Parses the second whitespace-separated field of the first line, e.g. "MemTotal: 3000000 kB"
     * gives 3000000. A missing file, an unreadable file or a non-numeric field gives 0.
     */
    public static int getMemTotalKb() {
        BufferedReader bufferedReader;
        int i = 0;
        if (new File("/proc/meminfo").exists()) {
            // the first line of /proc/meminfo holds the total memory in kB
            BufferedReader bufferedReader2 = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            } catch (Exception e) {
                if (bufferedReader2 != null) {
                    try {
                        bufferedReader2.close();
                        return 0;
                    } catch (IOException e2) {
                        return 0;
                    }

                }
                return 0;
            }
            try {
                String readLine = bufferedReader.readLine();
                if (!TextUtils.isEmpty(readLine)) {
                    String[] split = readLine.split("\\s+");
                    if (split != null && split.length >= 2 && TextUtils.isDigitsOnly(split[1])) {
                        i = Integer.parseInt(split[1]);
                    }
                }
                try {
                    bufferedReader.close();
                    return i;
                } catch (IOException e3) {
                    return i;
                }
            } catch (Exception e4) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                        return i;
                    } catch (IOException e5) {
                        return i;
                    }

                }
                return 0;
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e6) {
                    }

                }
                throw th;
            }
        }
        return 0;
    }

    /**
     * Total bytes of the data partition, in GB, rounded up to a power of two, e.g. 57.3 GB prints
     * as "64.0GB".
     */
    public static String getStorageGb() {
        return nextPowerOfTwo(getTotalBytes(Environment.getDataDirectory()) / 1024.0d / 1024.0d / 1024.0d) + "GB";
    }

    /**
     * Lookup order is the in-memory cache, then the internal file, then the external file under
     * lock. When external storage is not usable it returns null even if a value is cached.
     */
    public static String getVDevId(Context context) {
        if (!canUseExternalStorage(context)) {
            return null;
        }
        if (!TextUtils.isEmpty(vDevId)) {
            return vDevId;
        }
        String readFile = FileUtils.readFile(new File(context.getFilesDir(), ".vdevid"));
        vDevId = readFile;
        if (!TextUtils.isEmpty(readFile)) {
            return vDevId;
        }
        FileLockHolder closeable = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "/.vdevdir/");
            File file2 = new File(file, ".vdevid");
            closeable = FileLockHolder.lock(context, file2);
            // Set to "" before the read so a missing external file caches an empty value. Since
            // the cache check uses isEmpty, the next call reads the files again.
            vDevId = "";
            String readFile2 = FileUtils.readFile(file2);
            if (readFile2 != null) {
                vDevId = readFile2;
            }
            return vDevId;
        } catch (IOException e) {
            Logger.warn("getVDevID failure.");
            // If the lock throws, vDevId still holds the value from the internal read, null or
            // empty.
            return vDevId;
        } finally {
            if (closeable != null) {
                closeable.release();
            }
        }
    }

    public static String getRamKb() {
        return getMemTotalKb() + "KB";
    }

    /**
     * No retries on API 29+, else 10 retries; with the 500 ms sleeps a retry loop can add about 5
     * seconds.
     */
    private static int getRetryCount() {
        return Build.VERSION.SDK_INT >= 29 ? 0 : 10;
    }

    /**
     * Compares the internal and external copies. It returns the external id when the two differ,
     * "F*" when the internal copy is empty, and null otherwise. An empty or over-128-character
     * external copy is overwritten with the internal one.
     */
    public static String checkVDevId(Context context) {
        FileLockHolder closeable = null;
        if (canUseExternalStorage(context) && !syncing) {
            syncing = true;
            String localId = FileUtils.readFile(new File(context.getFilesDir(), ".vdevid"));
            String externalId = null;
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "/.vdevdir/");
                File file2 = new File(file, ".vdevid");
                closeable = FileLockHolder.lock(context, file2);
                externalId = FileUtils.readFile(file2);
                if (closeable != null) {
                    closeable.release();
                }
            } catch (IOException e) {
                Logger.warn("check id failure.");
                if (closeable != null) {
                    closeable.release();
                }
            } catch (Throwable th) {
                if (closeable != null) {
                    closeable.release();
                }
                throw th;
            }
            // The internal copy wins as the cached value even when the external one differs; the
            // differing external id is only handed back to the caller.
            if (!TextUtils.isEmpty(localId)) {
                vDevId = localId;
                if (!TextUtils.isEmpty(externalId) && externalId.length() <= 128) {
                    if (!TextUtils.equals(localId, externalId)) {
                        Logger.warn("vid changed, need sync");
                        return externalId;
                    }
                } else {
                    saveVDevId(context, localId);
                }
                return null;
            } else {
                Logger.warn("empty local vid");
                return "F*";
            }
        } else {
            return null;
        }
    }

    /**
     * External storage is used only below API 29, with write-storage permission, when
     * DeviceUtils.isMiui is false, and below API 26 only when AppContextHolder also allows it.
     */
    private static boolean canUseExternalStorage(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return false;
        }
        if (!PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        if (DeviceUtils.isMiui()) {
            return false;
        }
        boolean allowed = true;
        if (Build.VERSION.SDK_INT < 26) {
            allowed = AppContextHolder.hasStorageAccess(context);
        }
        return allowed;
    }

    public static String getStorageKb() {
        return (getTotalBytes(Environment.getDataDirectory()) / 1024) + "KB";
    }

    /**
     * Accepts 14 or 15 characters that are alphanumeric and not one repeated character, e.g.
     * "000000000000000" is rejected.
     */
    private static boolean isValidImei(String id) {
        if (TextUtils.isEmpty(id) || id.length() > 15) {
            return false;
        }
        if (id.length() < 14) {
            return false;
        }
        if (!StringUtils.isAlphanumeric(id)) {
            return false;
        }
        return !StringUtils.isAllSameChar(id);
    }

    public static String getSerial(Context context) {
        String serial;
        if (!hasPhoneStatePermission(context)) {
            return null;
        }
        // API 9–25 read the Build.SERIAL field. API 26+ call Build.getSerial by reflection. Lower
        // levels, or a null reflective result, give null.
        if (Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT < 26) {
            return Build.SERIAL;
        }
        if (Build.VERSION.SDK_INT >= 26 && (serial = (String) ReflectUtils.callStaticMethodByName("android.os.Build", "getSerial", (Object[]) null)) != null) {
            return serial;
        }
        return null;
    }

    /**
     * Retries only while the list is null, at 500 ms intervals up to getRetryCount times; an empty
     * string ends the loop at once.
     */
    public static String getDeviceIdListWithRetry(Context context) {
        int retryCount = getRetryCount();
        String deviceIdList = getDeviceIdList(context);
        while (deviceIdList == null && retryCount > 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            deviceIdList = getDeviceIdList(context);
            retryCount--;
        }
        return deviceIdList;
    }

    /**
     * Only a non-null value is cached, so a failed lookup is tried again on the next call.
     */
    public static String getAndroidId(Context context) {
        if (androidId != null) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            Logger.warn("failure to get androidId: " + e);
        }
        return androidId;
    }

    private static boolean hasPhoneStatePermission(Context context) {
        String packageName = context.getPackageName();
        // The device check and membership in privilegedPackages are both required, so a granted
        // permission alone returns false. For other packages, getSerial, getDeviceId and
        // collectAllImeis therefore find nothing.
        if (DeviceUtils.isMiui() && privilegedPackages.contains(packageName) && (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED || context.getPackageManager().checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        return false;
    }

    /**
     * getDeviceId returns null only after a thrown error; "" for restricted, missing or invalid
     * ids stops the loop, so only errors cause retries.
     */
    public static String getDeviceIdWithRetry(Context context) {
        int retryCount = getRetryCount();
        String id = getDeviceId(context);
        while (id == null && retryCount > 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            id = getDeviceId(context);
            retryCount--;
        }
        return id;
    }

    /**
     * Returns "" when collection is restricted or no valid id is found, null on any thrown error,
     * and otherwise the cached or newly validated id.
     */
    public static String getDeviceId(Context context) {
        String id;
        if (DeviceUtils.isIdCollectionRestricted()) {
            return "";
        }
        if (deviceId != null) {
            return deviceId;
        }
        try {
            if (hasPhoneStatePermission(context)) {
                Object callStaticMethodByName;
                Object callMethodQuietly;
                // The vendor TelephonyManager lookup is tried first; any null or non-String step
                // falls through to the platform TelephonyManager.
                if (DeviceUtils.isMiui()
                        && (callStaticMethodByName = ReflectUtils.callStaticMethodByName("miui.telephony.TelephonyManager", "getDefault")) != null
                        && (callMethodQuietly = ReflectUtils.callMethodQuietly(callStaticMethodByName, "getMiuiDeviceId", new Object[0])) != null
                        && (callMethodQuietly instanceof String)) {
                    id = String.class.cast(callMethodQuietly);
                } else {
                    id = null;
                }
                if (id == null) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (Build.VERSION.SDK_INT < 26) {
                        id = telephonyManager.getDeviceId();
                    } else {
                        // Phone type 1 is GSM (IMEI) and 2 is CDMA (MEID). Any other type leaves
                        // id null, so the method returns "".
                        if (1 == telephonyManager.getPhoneType()) {
                            id = (String) ReflectUtils.callMethodQuietly(telephonyManager, "getImei", (Object[]) null);
                        } else if (2 == telephonyManager.getPhoneType()) {
                            id = (String) ReflectUtils.callMethodQuietly(telephonyManager, "getMeid", (Object[]) null);
                        }
                    }
                }
            } else {
                id = null;
            }
            // Only an id that passes isValidImei is cached, so a rejected id is read again on the
            // next call.
            if (isValidImei(id)) {
                deviceId = id;
                return deviceId;
            }
            return "";
        } catch (Throwable th) {
            Logger.warn("failure to get id:" + th);
            return null;
        }
    }

    /**
     * Turns each valid extra-slot id into MD5 hex and joins them with commas, e.g. ids "A,B" give
     * "md5(A),md5(B)". The primary id is never part of the list.
     */
    public static String getDeviceIdList(Context context) {
        collectAllImeis(context);
        if (!TextUtils.isEmpty(allDeviceIds)) {
            String result = "";
            for (String id : allDeviceIds.split(",")) {
                if (isValidImei(id)) {
                    result = result + Md5Utils.md5Hex(id) + ",";
                }
            }
            int length = result.length();
            if (length > 0) {
                // Drops the trailing comma left by the loop.
                return result.substring(0, length - 1);
            }
            return result;
        }
        return "";
    }

    /**
     * Needs API 22+, an unrestricted device, a valid primary id from getDeviceId, the phone-state
     * check and more than one slot. A non-empty result is cached, but an empty one is rebuilt on
     * every call.
     */
    public static String collectAllImeis(Context context) {
        String id;
        if (DeviceUtils.isIdCollectionRestricted()) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 22) {
            return "";
        }
        if (!TextUtils.isEmpty(allDeviceIds)) {
            return allDeviceIds;
        }
        // Called for its side effect of filling deviceId, which the loop below uses to skip the
        // primary slot.
        getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        try {
            if (!hasPhoneStatePermission(context)) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String slotId = null;
            Integer num = (Integer) ReflectUtils.callMethodQuietly(telephonyManager, "getPhoneCount", new Object[0]);
            if (num == null || num.intValue() <= 1) {
                return "";
            }
            int intValue = num.intValue();
            for (int i = 0; i < intValue; i++) {
                if (Build.VERSION.SDK_INT < 26) {
                    id = (String) ReflectUtils.callMethodQuietly(telephonyManager, "getDeviceId", Integer.valueOf(i));
                } else {
                    if (1 == telephonyManager.getPhoneType()) {
                        slotId = (String) ReflectUtils.callMethodQuietly(telephonyManager, "getImei", Integer.valueOf(i));
                    } else if (2 == telephonyManager.getPhoneType()) {
                        slotId = (String) ReflectUtils.callMethodQuietly(telephonyManager, "getMeid", Integer.valueOf(i));
                    }
                    id = slotId;
                }
                // A slot whose id equals the primary id is skipped, e.g. two slots holding the
                // primary id and X give "X".
                if (!TextUtils.isEmpty(id) && !TextUtils.equals(deviceId, id) && isValidImei(id)) {
                    allDeviceIds += id + ",";
                }
            }
            int length = allDeviceIds.length();
            if (length > 0) {
                allDeviceIds = allDeviceIds.substring(0, length - 1);
            }
            return allDeviceIds;
        } catch (Exception e) {
            Logger.warn("failure to get ids: " + e);
            return "";
        }
    }

    /**
     * SHA-1 of the Android ID joined with the serial. Java string concatenation turns a null part
     * into "null". The result is cached after the first call.
     */
    public static synchronized String getCompositeId(Context context) {
        String id;
        synchronized (DeviceIds.class) {
            if (compositeId != null) {
                return compositeId;
            }
            compositeId = StringUtils.sha1(getAndroidId(context) + getSerial(context));
            id = compositeId;
        }
        return id;
    }

    /**
     * Reads the external .vdevidlocal file, which holds an id and its javaHash. The id is kept
     * only if the hash matches, e.g. "abc" with 96354. Malformed content deletes the file.
     */
    private static String readLocalVDevId(Context context) {
        FileLockHolder fileLockHolder;
        if (!canUseExternalStorage(context)) {
            Logger.warn("not support read lvdd.");
            return null;
        }
        FileLockHolder closeable = null;
        String id = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "/.vdevdir/");
            File file2 = new File(file, ".vdevidlocal");
            if (file2.exists() && file2.isFile()) {
                try {
                    fileLockHolder = FileLockHolder.lock(context, file2);
                    try {
                        // content is the id and its hash, joined by the separator
                        String readFile = FileUtils.readFile(file2);
                        if (!TextUtils.isEmpty(readFile)) {
                            String[] split = readFile.split(separator);
                            if (split.length == 2) {
                                String candidate = split[0];
                                try {
                                    int hash = Integer.parseInt(split[1]);
                                    if (javaHash(candidate) == hash) {
                                        id = candidate;
                                    }
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                        // An empty, wrongly split or hash-mismatched file is removed so the next
                        // read does not parse it again.
                        if (TextUtils.isEmpty(id)) {
                            FileUtils.deleteRecursively(file2);
                            Logger.info("lvdd content invalid, remove it.");
                            closeable = fileLockHolder;
                        } else {
                            closeable = fileLockHolder;
                        }
                    } catch (RuntimeException e2) {
                        Logger.warn("get lvdd failure.");
                        closeable = fileLockHolder;
                    }
                } catch (IOException e3) {
                    // If locking fails no lock is held, so closeable stays null and nothing is
                    // released.
                    Logger.warn("get lvdd failure.");
                }
            } else {
                Logger.info("lvdf not exists");
            }
            if (closeable != null) {
                closeable.release();
            }
            return id;
        } catch (Throwable th) {
            if (closeable != null) {
                closeable.release();
            }
            throw th;
        }
    }

    /**
     * Matches getCompositeId's value whenever getSerial returns null, since both hash the Android
     * ID followed by "null". It is not cached.
     */
    public static synchronized String getCompositeIdNoSerial(Context context) {
        String sha1;
        synchronized (DeviceIds.class) {
            sha1 = StringUtils.sha1(getAndroidId(context) + null);
        }
        return sha1;
    }
}
