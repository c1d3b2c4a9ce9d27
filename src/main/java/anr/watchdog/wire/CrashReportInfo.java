/*
 * Keeps one process-wide record of app, device and session details, built once by getInstance from
 * package info, manifest metadata and shared preferences. The constructor reads version and
 * metadata values and marks a first install when a local database file is absent. It then opens
 * two preference stores and replays stored and cached extra request data into memory. Device
 * values such as memory, storage, ROM and root state are fetched on first request and cached in
 * fields, while device id and model are also persisted as stored strings. Separate lock objects
 * guard the session id, SDK info and the three data maps, whose getters hand out copies, or null
 * when empty.
 */
package anr.watchdog.wire;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CrashReportInfo {
    /**
     * Set once by getInstance; peekInstance returns null until that first call.
     */
    private static CrashReportInfo instance = null;
    /**
     * Static cache that restoreReservedData drains during construction, writing each entry to
     * reservedPrefs before clearing it.
     */
    private static final Map<String, String> pendingExtraData = new HashMap<String, String>();
    public String appIdOverride;
    private String sessionId;
    private String deviceModel;
    public final String sdkPackageName = "com.tencent.bugly";
    public String sdkVersion = "4.1.9";
    public final String extraTag = "";
    @Deprecated
    public final String legacyTag = "";
    public String buildFingerprint = "unknown";
    private String userId = "unknown";
    private String userTag = "";
    public long lastTimestamp = 0;
    private String deviceId;
    private String androidId = null;
    public final long startTime = System.currentTimeMillis();
    /**
     * The value -1 means not fetched yet; the getters re-fetch while the value is zero or below,
     * so a zero reading is fetched again on every call.
     */
    private long totalMemory = -1;
    private long availableStorage = -1;
    private long totalStorage = -1;
    private String cpuModel = null;
    private String soCpuType;
    private String libDirCpuType;
    private Map<String, PlugInBean> plugInBeans = null;
    public boolean collectDeviceModel = false;
    private String romVersion = null;
    public String appVersion = null;
    public String appName = null;
    public String appId = null;
    public String appChannel = null;
    private Boolean rooted = null;
    private String romId = null;
    public String appTag = null;
    public String appSignature = null;
    /**
     * getAllPlugIns merges extraPlugIns into this map in place and returns it.
     */
    private Map<String, PlugInBean> allPlugIns = null;
    private Map<String, PlugInBean> extraPlugIns = null;
    public List<String> manifestKeys = null;
    public int initState = -1;
    public int sequenceNumber = -1;
    /**
     * commonData, extraRequestData and serverData are each guarded by their own lock, and their
     * getters return copies.
     */
    private final Map<String, String> commonData = new HashMap<String, String>();
    private final Map<String, String> extraRequestData = new HashMap<String, String>();
    private final Map<String, String> serverData = new HashMap<String, String>();
    public final byte mode;
    public String platformName = "unknown";
    public long sessionStartTime = 0;
    public long freeMemory = 0;
    public long usedMemory = 0;
    public long usedStorage = 0;
    public boolean debugEnabled = false;
    public String versionName = null;
    public String versionCode = null;
    public String rdmUuid = null;
    public String area = "";
    public boolean defaultEnabled = true;
    public boolean anrEnabled = false;
    public final SharedPreferences commonPrefs;
    /**
     * Mirrors extraRequestData entries written with save set to true, so they survive a restart
     * and are replayed by restoreReservedData.
     */
    public final SharedPreferences reservedPrefs;
    public boolean firstInstall = false;
    public HashMap<String, String> sdkInfos = new HashMap();
    public List<String> pendingKeys = new ArrayList();
    public boolean initialized = false;
    public StateProbe foreStateListener = null;
    public boolean dataCollectEnabled = true;
    public boolean reportEnabled = true;
    public boolean forceUpload = false;
    private final Object sessionLock = new Object();
    public final Object sdkInfoLock = new Object();
    private final Object commonDataLock = new Object();
    private final Object serverDataLock = new Object();
    public final Object initStateLock = new Object();
    public final Object buildLock = new Object();
    private final Object extraDataLock = new Object();
    /**
     * Holds one entry per foreground report of an activity hash; the app counts as foreground
     * while it is non-empty.
     */
    private final List<Integer> foreActivities = new ArrayList<Integer>();
    private final Context appContext;
    public String appHash;
    public final String processName;
    public final String osInfo;
    public int buildNumber;
    public NativeCrashHandler nativeCrashHandler;

    @Deprecated
    public static boolean isDeviceHooked() {
        DebugLog.info("Detect if the device hook is unavailable");
        return false;
    }

    @Deprecated
    public static boolean isEmulator() {
        DebugLog.info("Detect if the emulator is unavailable");
        return false;
    }

    @Deprecated
    public static String getLegacyTag() {
        return "";
    }

    /**
     * Stored preferences are replayed first with save false, since they are already on disk, and
     * the static cache second with save true. A cached value for the same key therefore overwrites
     * the stored one both in memory and on disk. If anything throws, the cache is not cleared and
     * the error is only logged.
     */
    private void restoreReservedData() {
        try {
            for (Map.Entry<String, ?> entry : this.reservedPrefs.getAll().entrySet()) {
                DebugLog.debug("put reserved request data from sp, key:%s value:%s", entry.getKey(), entry.getValue());
                // Non-string preference values such as ints or booleans are turned into text here.
                this.putExtraRequestData(entry.getKey(), entry.getValue().toString(), false);
            }
            for (Map.Entry<String, String> entry : pendingExtraData.entrySet()) {
                DebugLog.debug("put reserved request data from cache, key:%s value:%s", entry.getKey(), entry.getValue());
                this.putExtraRequestData(entry.getKey(), entry.getValue(), true);
            }
            pendingExtraData.clear();
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

    /**
     * Runs only through getInstance, so this setup happens at most once per process.
     */
    private CrashReportInfo(final Context context) {
        this.lastTimestamp = 0L;
        this.appContext = CommonUtils.getAppContext(context);
        this.mode = 1;
        final PackageInfo packageInfo = AppInfoUtils.getPackageInfo(context);
        if (packageInfo != null) {
            try {
                this.versionName = packageInfo.versionName;
                // appVersion starts as the package versionName and may be replaced below by the
                // manifest metadata value.
                this.appVersion = this.versionName;
                // versionCode is kept as a decimal string, so a code of 42 becomes "42".
                this.versionCode = Integer.toString(packageInfo.versionCode);
            } catch (Throwable t) {
                if (!DebugLog.warn(t)) {
                    t.printStackTrace();
                }
            }
        }
        this.appHash = AppInfoUtils.getAppHash(context);
        this.processName = AppInfoUtils.getProcessName(android.os.Process.myPid());
        this.appName = AppInfoUtils.getAppName(context);
        final StringBuilder sb = new StringBuilder();
        sb.append("Android ");
        sb.append(DeviceInfoUtils.getAndroidVersion());
        sb.append(",level ");
        sb.append(DeviceInfoUtils.getSdkLevel());
        this.osInfo = sb.toString();
        final Map<String, String> metaData = AppInfoUtils.getMetaData(context);
        if (metaData != null) {
            try {
                this.manifestKeys = AppInfoUtils.getManifestKeys(metaData);
                final String metaAppId = metaData.get("BUGLY_APPID");
                if (metaAppId != null) {
                    this.appId = metaAppId;
                    // The app id is also recorded as server data, which putServerData skips when
                    // the value is empty.
                    this.putServerData("APP_ID", this.appId);
                }
                final String metaAppVersion = metaData.get("BUGLY_APP_VERSION");
                if (metaAppVersion != null) {
                    this.appVersion = metaAppVersion;
                }
                final String metaAppChannel = metaData.get("BUGLY_APP_CHANNEL");
                if (metaAppChannel != null) {
                    this.appChannel = metaAppChannel;
                }
                final String metaDebug = metaData.get("BUGLY_ENABLE_DEBUG");
                if (metaDebug != null) {
                    // Matching ignores case, so "TRUE" and "True" turn debugging on and any other
                    // text turns it off.
                    this.debugEnabled = metaDebug.equalsIgnoreCase("true");
                }
                final String metaRdmUuid = metaData.get("com.tencent.rdm.uuid");
                if (metaRdmUuid != null) {
                    this.rdmUuid = metaRdmUuid;
                }
                final String metaBuildNo = metaData.get("BUGLY_APP_BUILD_NO");
                if (!TextUtils.isEmpty(metaBuildNo)) {
                    // A non-numeric value such as "12a" makes parseInt throw. The catch below then
                    // skips the remaining keys, so area keeps its default.
                    this.buildNumber = Integer.parseInt(metaBuildNo);
                }
                final String metaArea = metaData.get("BUGLY_AREA");
                if (metaArea != null) {
                    this.area = metaArea;
                }
            }
            catch (Throwable t2) {
                if (!DebugLog.warn(t2)) {
                    t2.printStackTrace();
                }
            }
        }
        try {
            // A missing database file is taken to mean the app has never run on this device.
            if (!context.getDatabasePath("bugly_db_").exists()) {
                this.firstInstall = true;
                DebugLog.debug("App is first time to be installed on the device.");
            }
        }
        catch (Throwable t3) {
            if (LogConfig.debugMode) {
                t3.printStackTrace();
            }
        }
        // Both preference stores must be opened before restoreReservedData, which reads
        // reservedPrefs and writes to it.
        this.commonPrefs = CommonUtils.getSharedPreferences("BUGLY_COMMON_VALUES", context);
        this.reservedPrefs = CommonUtils.getSharedPreferences("BUGLY_RESERVED_VALUES", context);
        this.libDirCpuType = DeviceInfoUtils.getLibDirCpuType(context);
        this.restoreReservedData();
        DebugLog.debug("com info create end");
    }

    private String getAndroidId() {
        // A null or empty id is looked up again in storage on each call until a value is found.
        if (TextUtils.isEmpty(this.androidId)) {
            this.androidId = CommonUtils.getStoredString("androidid", null);
        }
        return this.androidId;
    }

    public static int getAndroidLevel() {
        return DeviceInfoUtils.getSdkLevel();
    }

    private static String generateUuid() {
        String randomUUID = UUID.randomUUID().toString();
        if (!CommonUtils.isEmpty(randomUUID)) {
            // Dropping the hyphens turns the 36-character UUID text into 32 hex characters.
            randomUUID = randomUUID.replaceAll("-", "");
        }
        return randomUUID;
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context passed on later calls
     * is ignored.
     */
    public static synchronized CrashReportInfo getInstance(final Context context) {
        if (CrashReportInfo.instance == null) {
            CrashReportInfo.instance = new CrashReportInfo(context);
        }
        return CrashReportInfo.instance;
    }

    public static synchronized CrashReportInfo peekInstance() {
        return CrashReportInfo.instance;
    }

    /**
     * A null or empty value deletes the key from memory and from reservedPrefs regardless of save.
     * A non-empty value always goes into memory, and into reservedPrefs only when save is true.
     * apply() writes to disk asynchronously.
     */
    private void putExtraRequestData(final String key, final String value, final boolean save) {
        if (CommonUtils.isEmpty(key)) {
            DebugLog.warnMessage("key should not be empty %s", key);
            return;
        }
        DebugLog.debug("putExtraRequestData key:%s value:%s save:%s", key, value, save);
        synchronized (this.extraDataLock) {
            SharedPreferences.Editor editor;
            if (TextUtils.isEmpty(value)) {
                this.extraRequestData.remove(key);
                editor = this.reservedPrefs.edit().remove(key);
                editor.apply();
            }
            else {
                this.extraRequestData.put(key, value);
                if (save) {
                    editor = this.reservedPrefs.edit().putString(key, value);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Foreground state is kept as a list of activity hashes, and the listener gets true while at
     * least one hash is in it. remove((Object) hash) removes by value rather than by index. It
     * drops only the first match, so a hash added twice stays until it is removed twice.
     */
    public final void setActivityForeground(int hash, final boolean isFore) {
        DebugLog.debug("setActivityForeState, hash:%s isFore:%s", hash, isFore);
        if (isFore) {
            this.foreActivities.add(hash);
        }
        else {
            this.foreActivities.remove((Object)hash);
            this.foreActivities.remove((Object)(hash = 0));
        }
        if (this.foreStateListener != null) {
            final StateProbe foreStateListener = this.foreStateListener;
            if (this.foreActivities.size() > 0) {
                hash = 1;
            }
            else {
                hash = 0;
            }
            if (hash != 0) {
                hash = 1;
            }
            else {
                hash = 0;
            }
            foreStateListener.check(hash != 0);
        }
    }

    /**
     * The merged result is the shared allPlugIns map itself, not a copy, so merged entries stay in
     * it and callers see later changes.
     */
    public final synchronized Map<String, PlugInBean> getAllPlugIns() {
        final Map<String, PlugInBean> allPlugIns = this.allPlugIns;
        final Map<String, PlugInBean> extraPlugIns = this.extraPlugIns;
        if (extraPlugIns != null) {
            allPlugIns.putAll(extraPlugIns);
        }
        return allPlugIns;
    }

    public final boolean isAppForeground() {
        boolean b = false;
        if (this.foreActivities.size() > 0) {
            b = true;
        }
        DebugLog.debug("isAppForeground:%s", b);
        return b;
    }

    public final void refreshSessionId() {
        synchronized (this.sessionLock) {
            // Unlike generateUuid, this id keeps its hyphens.
            this.sessionId = UUID.randomUUID().toString();
        }
    }

    /**
     * Both key and value must be non-empty; otherwise a warning is logged and nothing is stored.
     */
    public final void putServerData(final String key, final String value) {
        if (!CommonUtils.isEmpty(key)) {
            if (!CommonUtils.isEmpty(value)) {
                synchronized (this.serverDataLock) {
                    // The return inside the lock skips the warning below once the value is stored.
                    this.serverData.put(key, value);
                    return;
                }
            }
        }
        DebugLog.warnMessage("server key&value should not be empty %s %s", String.valueOf(key), String.valueOf(value));
    }

    public final synchronized void setUserId(final String userId) {
        // String.valueOf turns a null argument into the text "null".
        this.userId = String.valueOf(userId);
    }

    public final String getSessionId() {
        synchronized (this.sessionLock) {
            // refreshSessionId takes the same lock again, which works because Java monitors are
            // reentrant.
            if (this.sessionId == null) {
                this.refreshSessionId();
            }
            return this.sessionId;
        }
    }

    public final String getAppId() {
        // A non-empty override takes precedence over the id read from manifest metadata.
        if (!CommonUtils.isEmpty(this.appIdOverride)) {
            return this.appIdOverride;
        }
        return this.appId;
    }

    public final synchronized void setUserTag(final String userTag) {
        this.userTag = String.valueOf(userTag);
    }

    public final void setSoCpuType(final String cpuType) {
        // A null or empty argument is ignored, so the earlier value stays. Otherwise surrounding
        // whitespace is trimmed, so " arm64-v8a " is stored as "arm64-v8a".
        if (!TextUtils.isEmpty(cpuType)) {
            this.soCpuType = cpuType.trim();
        }
    }

    public final long getTotalMemory() {
        if (this.totalMemory <= 0L) {
            this.totalMemory = DeviceInfoUtils.getTotalMemory();
        }
        return this.totalMemory;
    }

    /**
     * The lookup order is the cached field, the stored "deviceId" string, the Android id, and
     * finally a fresh hyphen-free UUID. Whatever is found through the last two steps is stored so
     * later runs reuse it.
     */
    public final String getDeviceId() {
        final String deviceId = this.deviceId;
        if (deviceId != null) {
            return deviceId;
        }
        this.deviceId = CommonUtils.getStoredString("deviceId", null);
        // A stored value is returned as-is, even when empty.
        if (this.deviceId != null) {
            return this.deviceId;
        }
        this.deviceId = this.getAndroidId();
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = generateUuid();
        }
        final String deviceId2 = this.deviceId;
        if (deviceId2 != null) {
            CommonUtils.putStoredString("deviceId", deviceId2);
            return this.deviceId;
        }
        return "";
    }

    public final String getBuildFingerprint() {
        synchronized (this.buildLock) {
            return this.buildFingerprint;
        }
    }

    /**
     * Synchronized so that concurrent first calls collect and store the model only once.
     */
    public final synchronized String getDeviceModel() {
        final String deviceModel = this.deviceModel;
        if (deviceModel != null) {
            return deviceModel;
        }
        this.deviceModel = CommonUtils.getStoredString("deviceModel", null);
        if (this.deviceModel != null) {
            DebugLog.debug("collect device model from sp:%s", this.deviceModel);
            return this.deviceModel;
        }
        // "fail" is returned without caching, so a later call made after collectDeviceModel is set
        // to true still collects the model.
        if (!this.collectDeviceModel) {
            DebugLog.debug("not allow collect device model");
            return "fail";
        }
        this.deviceModel = DeviceInfoUtils.getDeviceModel();
        DebugLog.debug("collect device model:%s", this.deviceModel);
        CommonUtils.putStoredString("deviceModel", this.deviceModel);
        return this.deviceModel;
    }

    public final synchronized String getUserTag() {
        return this.userTag;
    }

    public final long getTotalStorage() {
        if (this.totalStorage <= 0L) {
            this.totalStorage = DeviceInfoUtils.getTotalStorage();
        }
        return this.totalStorage;
    }

    public final long getAvailableStorage() {
        if (this.availableStorage <= 0L) {
            this.availableStorage = DeviceInfoUtils.getAvailableStorage();
        }
        return this.availableStorage;
    }

    /**
     * A type reported from a native library wins over the one derived from the lib directory; if
     * neither is set, "unknown" is returned.
     */
    public final String getCpuType() {
        if (!TextUtils.isEmpty(this.soCpuType)) {
            DebugLog.debug("get cpu type from so:%s", this.soCpuType);
            return this.soCpuType;
        }
        if (!TextUtils.isEmpty(this.libDirCpuType)) {
            DebugLog.debug("get cpu type from lib dir:%s", this.libDirCpuType);
            return this.libDirCpuType;
        }
        return "unknown";
    }

    /**
     * Entries from the preference file are added to sdkInfos and never removed from it. A snapshot
     * is then copied under the lock so the string can be built without holding it.
     */
    public final String collectSdkInfos() {
        try {
            final Map<String, ?> all = this.appContext.getSharedPreferences("BuglySdkInfos", 0).getAll();
            if (!all.isEmpty()) {
                synchronized (this.sdkInfoLock) {
                    for (final Map.Entry<String, ?> entry : all.entrySet()) {
                        try {
                            // A value whose toString fails is skipped and logged, and the rest are
                            // still copied.
                            this.sdkInfos.put(entry.getKey(), entry.getValue().toString());
                        }
                        catch (Throwable t) {
                            DebugLog.warn(t);
                        }
                    }
                }
            }
        }
        catch (Throwable t2) {
            DebugLog.warn(t2);
        }
        final HashMap<String, String> sdkInfosCopy;
        synchronized (this.sdkInfoLock) {
            sdkInfosCopy = new HashMap<String, String>(this.sdkInfos);
        }
        if (!sdkInfosCopy.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            for (final Map.Entry<String, String> entry2 : sdkInfosCopy.entrySet()) {
                // Each pair is written as "[key,value] ", so {a=1} gives "[a,1] " with a trailing
                // space. Pair order follows HashMap iteration and is not fixed.
                sb.append("[");
                sb.append(entry2.getKey());
                sb.append(",");
                sb.append(entry2.getValue());
                sb.append("] ");
            }
            DebugLog.debug("SDK_INFO = %s", sb.toString());
            // The same text is stored as server data under SDK_INFO and returned; null is returned
            // when there are no entries.
            this.putServerData("SDK_INFO", sb.toString());
            return sb.toString();
        }
        DebugLog.debug("SDK_INFO is empty");
        return null;
    }

    public final synchronized Map<String, PlugInBean> getPlugInBeans() {
        // An empty map is reported as null, and a non-empty one is returned as a copy.
        if (this.plugInBeans == null || this.plugInBeans.size() <= 0) {
            return null;
        }
        final HashMap plugInBeans = new HashMap(this.plugInBeans.size());
        plugInBeans.putAll(this.plugInBeans);
        return plugInBeans;
    }

    public final String getRomVersion() {
        // If the lookup returns null, it is tried again on the next call.
        if (this.romVersion == null) {
            this.romVersion = DeviceInfoUtils.getRomVersion();
        }
        return this.romVersion;
    }

    public final Map<String, String> getExtraRequestData() {
        synchronized (this.extraDataLock) {
            // An empty map is reported as null so callers can skip it, and a non-empty one is
            // returned as a snapshot copy.
            if (this.extraRequestData.size() <= 0) {
                return null;
            }
            return new HashMap<String, String>(this.extraRequestData);
        }
    }

    public final Boolean isRooted() {
        // The Boolean wrapper uses null as not-checked-yet, so the root check runs until it gives
        // a non-null result.
        if (this.rooted == null) {
            this.rooted = DeviceInfoUtils.isRooted();
        }
        return this.rooted;
    }

    public final String getRomId() {
        if (this.romId == null) {
            final StringBuilder romId = new StringBuilder();
            // StringBuilder appends a null result as "null", so romId is never null after the
            // first call and the lookup is not repeated.
            romId.append(DeviceInfoUtils.getRomId(this.appContext));
            this.romId = romId.toString();
            DebugLog.info("ROM ID: %s", this.romId);
        }
        return this.romId;
    }

    public final Map<String, String> getCommonData() {
        synchronized (this.commonDataLock) {
            // An empty map is reported as null, and a non-empty one is returned as a snapshot
            // copy.
            if (this.commonData.size() <= 0) {
                return null;
            }
            return new HashMap<String, String>(this.commonData);
        }
    }

    public final Map<String, String> getServerData() {
        synchronized (this.serverDataLock) {
            // An empty map is reported as null, and a non-empty one is returned as a snapshot
            // copy.
            if (this.serverData.size() <= 0) {
                return null;
            }
            return new HashMap<String, String>(this.serverData);
        }
    }

    public final int getInitState() {
        // Reads under initStateLock so it pairs with code that updates the state while holding the
        // same lock.
        synchronized (this.initStateLock) {
            return this.initState;
        }
    }
}
