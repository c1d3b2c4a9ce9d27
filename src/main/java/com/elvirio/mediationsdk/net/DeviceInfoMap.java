/*
 * Holds a process-wide map of device and app attributes keyed by AppInfoKey names. The lazily
 * created singleton builds the map once, and parseResponse later adds values read from a JSON
 * reply. Strings used as JSON keys, class names and comparison values come from decode, which XORs
 * entries of a static char table. The Application is found by reflection and cached in a soft
 * reference. Failures during construction or parsing are reported on a new thread rather than
 * thrown.
 */
package com.elvirio.mediationsdk.net;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONObject;

import app.apk.channel.ChannelReader;

public class DeviceInfoMap extends HashMap<String, Object> {

    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * built map.
     */
    private static volatile DeviceInfoMap instance;
    /**
     * Soft references let these cached objects be reclaimed; the getters rebuild them whenever
     * get() returns null.
     */
    private SoftReference<Application> appRef = null;
    private SoftReference<Handler> handlerRef = null;

    private DeviceInfoMap() {
        put(AppInfoKey.CHANNEL.name(), decode('\u5b78', 3, 152).intern());
        // getApplication works here because the field initializers have already set appRef to null
        // before the constructor body runs, and later calls reuse the cached reference.
        put(AppInfoKey.USER_AGENT.name(), NetworkUtils.getUserAgent(getApplication()));
        put(AppInfoKey.PACKAGE_NAME.name(), getApplication().getPackageName());
        put(AppInfoKey.MODEL.name(), Build.MODEL);
        put(AppInfoKey.MANUFACTURER.name(), Build.MANUFACTURER);
        put(AppInfoKey.BRAND.name(), Build.BRAND);
        put(AppInfoKey.SDK_VERSION.name(), Build.VERSION.SDK);
        put(AppInfoKey.SDK_INT.name(), Build.VERSION.SDK_INT);
        put(AppInfoKey.NETWORK_TYPE.name(), 0);
        try {
            // A channel is stored only when it is non-empty, so CONFIG_EXTRA may be absent. An
            // exception from the reader is reported on a fresh thread, and construction still
            // completes.
            final String channel = ChannelReader.getChannel(getApplication());
            if (!TextUtils.isEmpty(channel)) {
                put(AppInfoKey.CONFIG_EXTRA.name(), channel);
            }
        } catch (Exception e) {
            new Thread(new ReportTask(e)).start();
        }
    }

    public static boolean isValid() {
        // Every key is checked. String.valueOf turns a missing entry into the text "null", which
        // is not empty, so a missing entry fails only if it matches the decoded comparison string.
        for (AppInfoKey key : AppInfoKey.values()) {
            String value = String.valueOf(getInstance().get(key.name()));
            if (TextUtils.isEmpty(value) || value.equals(decode('\ua834', 4, 173).intern())) {
                return false;
            }
            // decoded values are discarded before the log call
            decode('\0', 10, 177).intern();
            decode('\ua672', 1, 187).intern();
            getInstance().get(key.name());
            LogHelper.debug();
        }
        return true;
    }

    public static int getInt(AppInfoKey key) {
        // Throws NumberFormatException when the stored value is not an integer; a missing key is
        // rendered as "null" by String.valueOf and also throws.
        return Integer.parseInt(String.valueOf(getInstance().get(key.name())));
    }

    public static String getString(AppInfoKey key) {
        return String.valueOf(getInstance().get(key.name()));
    }

    public static Object getValue(AppInfoKey key) {
        return getInstance().get(key.name());
    }

    public static DeviceInfoMap getInstance() {
        // The unlocked read is the fast path once the instance exists; the second check, made
        // under the lock, stops two threads from both constructing it.
        if (instance == null) {
            synchronized (DeviceInfoMap.class) {
                if (instance == null) {
                    instance = new DeviceInfoMap();
                }
            }
        }
        return instance;
    }

    public final void parseResponse(String sessionId, String result) {
        try {
            JSONObject data = new JSONObject(result);
            int sceneId = data.optInt(decode('\uf5d4', 2, 155).intern());
            int timeout = data.optInt(decode('\u8e5c', 2, 157).intern());
            int retryCount = data.optInt(decode('\u202f', 2, 159).intern());
            JSONObject placement = data.optJSONObject(decode('\uc662', 2, 161).intern());
            String placementName = placement.optString(decode('\udbe8', 2, 163).intern());
            String appName = placement.optString(decode('\0', 3, 165).intern());
            // Only the first array element is read. A missing object or array causes a
            // NullPointerException, which the catch reports.
            JSONObject adSourceData = data.optJSONArray(decode('\u2b09', 3, 168).intern()).optJSONObject(0);
            int priority = adSourceData.optInt(decode('\u5e15', 2, 171).intern());
            // The puts run only after every field has parsed, so a failed parse leaves the
            // previously stored values unchanged.
            put(AppInfoKey.SESSION_ID.name(), sessionId);
            put(AppInfoKey.SCENE_ID.name(), sceneId);
            put(AppInfoKey.TIMEOUT.name(), timeout);
            put(AppInfoKey.RETRY_COUNT.name(), retryCount);
            put(AppInfoKey.PLACEMENT_NAME.name(), placementName);
            put(AppInfoKey.APP_NAME.name(), appName);
            put(AppInfoKey.PRIORITY.name(), priority);
        } catch (Exception e) {
            new Thread(new ReportTask(e)).start();
        }
    }

    public final Application getApplication() {
        // When both lookups fail, a soft reference to null is stored, so the next call tries again
        // and this method can return null.
        if (appRef == null || appRef.get() == null) {
            Application app = getCurrentApplication();
            if (app == null) {
                app = getFallbackApplication();
            }
            appRef = new SoftReference<>(app);
        }
        return appRef.get();
    }

    public final void postToMainThread(Runnable task) {
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        // A zero delay still queues the task on the main looper instead of running it on the
        // calling thread.
        handlerRef.get().postDelayed(task, 0);
    }

    /**
     * Loads a class by a decoded name and invokes a decoded static no-argument method on it; any
     * failure is logged and the method returns null.
     */
    private static Application getCurrentApplication() {
        try {
            Class<?> targetClass = Class.forName(decode('\0', 26, 0).intern());
            return (Application) targetClass.getMethod(decode('\0', 18, 26).intern()).invoke(null);
        } catch (Exception e) {
            decode('\uba20', 31, 44).intern();
            LogHelper.error();
        }
        return null;
    }

    private static Application getFallbackApplication() {
        try {
            Class<?> targetClass = Class.forName(decode('\udbf6', 22, 75).intern());
            return (Application) targetClass.getMethod(decode('\0', 21, 97).intern()).invoke(null);
        } catch (Exception e) {
            decode('\u9ead', 34, 118).intern();
            LogHelper.error();
        }
        return null;
    }

    private static char[] encodedChars = {};
    private static long xorKey = 5427236129051020478L;

    /**
     * Decodes a string of the given length from the character table at the given offset.
     */
    private static String decode(char mask, int length, int offset) {
        // The table must hold offset + length chars; for example, offset 152 with length 3 needs
        // at least 155, and a shorter table yields an empty string.
        if (encodedChars.length < offset + length) {
            return "";
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is XORed with the mask and with i times the long key, then cut to its low
            // 16 bits, so the same stored char decodes differently at each position.
            chars[i] = (char) (encodedChars[offset + i] ^ i * xorKey ^ mask);
        }
        return new String(chars);
    }

}
