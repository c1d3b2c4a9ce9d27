/*
 * Persists one app's push credentials and registration in the "mipush" shared preferences and
 * mirrors them in a single in-memory AppConfig. The singleton reads every key once when it is
 * built. Most setters then update the mirror and commit the matching key, but
 * AppConfig.setEnvType, setPaused and setRegInfo change memory only. isRegistered is a plain
 * presence check, while isInitialized and checkInitialized also tie the stored device id to this
 * device. Per-package hybrid configs are stored as JSON under their own keys in the same file.
 */
package app.push.channel;

import app.push.util.PackageStatsLoader;
import app.push.util.DeviceIds;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushConfigStore {
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * loaded instance.
     */
    private static volatile PushConfigStore instance;
    /**
     * Every getter reads this object, so values are only as fresh as the last load or setter;
     * preferences are not re-read.
     */
    private AppConfig config;
    /**
     * Only saveHybridAppInfo adds entries. Loading starts the map empty even when hybrid_app_info_
     * keys already exist on disk.
     */
    private Map<String, AppConfig> hybridAppInfos;
    String sdkVersionName;
    private Context context;

    private PushConfigStore(Context context) {
        this.context = context;
        loadFromPreferences();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("mipush", 0);
    }

    /**
     * The context from the first call is kept for the singleton's whole lifetime, and later calls
     * ignore their argument.
     */
    public static PushConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PushConfigStore.class) {
                if (instance == null) {
                    instance = new PushConfigStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * When a key is missing, strings default to null, valid to true, paused to false and envType
     * to 1.
     */
    private void loadFromPreferences() {
        this.config = new AppConfig(this.context);
        this.hybridAppInfos = new HashMap<>();

        SharedPreferences preferences = getPreferences(this.context);
        this.config.appId = preferences.getString("appId", null);
        this.config.appToken = preferences.getString("appToken", null);
        this.config.regId = preferences.getString("regId", null);
        this.config.regSec = preferences.getString("regSec", null);
        this.config.devId = preferences.getString("devId", null);

        // A stored device id with the virtual prefix is replaced by the composite id without
        // serial and written back at once, so checkCredentials can still match it against this
        // device.
        if (!TextUtils.isEmpty(this.config.devId) && DeviceIds.isVirtualPrefixed(this.config.devId)) {
            this.config.devId = DeviceIds.getCompositeIdNoSerial(this.context);
            preferences.edit().putString("devId", this.config.devId).commit();
        }

        this.config.versionName = preferences.getString("vName", null);
        this.config.valid = preferences.getBoolean("valid", true);
        this.config.paused = preferences.getBoolean("paused", false);
        this.config.envType = preferences.getInt("envType", 1);
        this.config.regResource = preferences.getString("regResource", null);
        this.config.appRegion = preferences.getString("appRegion", null);
    }

    public void setAppCredentials(String appId, String appToken, String regResource) {
        this.config.saveAppCredentials(appId, appToken, regResource);
    }

    public int getEnvType() {
        return this.config.envType;
    }

    public String getAppId() {
        return this.config.appId;
    }

    public void setEnvType(int envType) {
        this.config.setEnvType(envType);
        // Unlike AppConfig.setEnvType, this also persists the value.
        getPreferences(this.context).edit().putInt("envType", envType).commit();
    }

    /**
     * Wipes every key in the mipush file, hybrid app entries included. valid is left false, unlike
     * the true default a fresh load gives.
     */
    public void clear() {
        this.config.clear();
    }

    public void setVersionName(String versionName) {
        SharedPreferences.Editor editor = getPreferences(this.context).edit();
        editor.putString("vName", versionName);
        editor.commit();
        this.config.versionName = versionName;
    }

    /**
     * The map keeps appConfig by reference. The committed JSON comes from toJsonString, which is
     * null if serialization threw.
     */
    public void saveHybridAppInfo(String packageName, AppConfig appConfig) {
        this.hybridAppInfos.put(packageName, appConfig);
        String json = AppConfig.toJsonString(appConfig);
        getPreferences(this.context).edit()
                .putString("hybrid_app_info_" + packageName, json)
                .commit();
    }

    public void setPaused(boolean paused) {
        this.config.setPaused(paused);
        getPreferences(this.context).edit().putBoolean("paused", paused).commit();
    }

    /**
     * Compares the installed version name with the stored vName. For example, a stored "1.0"
     * against an installed "1.1" returns true.
     */
    public boolean isVersionChanged() {
        return !TextUtils.equals(
                PackageStatsLoader.getVersionName(this.context, this.context.getPackageName()),
                this.config.versionName);
    }

    public boolean matchesCredentials(String appId, String appToken) {
        return this.config.checkCredentials(appId, appToken);
    }

    public void invalidate() {
        this.config.markInvalid();
    }

    public String getAppToken() {
        return this.config.appToken;
    }

    public void saveRegistration(String regId, String regSec, String appRegion) {
        this.config.saveRegistration(regId, regSec, appRegion);
    }

    /**
     * Same check as isInitialized, but it logs a hint when the check fails.
     */
    public boolean checkInitialized() {
        if (!this.config.isCredentialsValid()) {
            Logger.info("Don't send message before initialization succeeded!");
            return false;
        }
        return true;
    }

    public String getRegId() {
        return this.config.regId;
    }

    public boolean isInitialized() {
        return this.config.isCredentialsValid();
    }

    public boolean isInvalid() {
        return !this.config.valid;
    }

    /**
     * Checks only that the four values are non-empty. Unlike isInitialized, it ignores devId.
     */
    public boolean isRegistered() {
        return !TextUtils.isEmpty(this.config.appId)
                && !TextUtils.isEmpty(this.config.appToken)
                && !TextUtils.isEmpty(this.config.regId)
                && !TextUtils.isEmpty(this.config.regSec);
    }

    public String getRegSecret() {
        return this.config.regSec;
    }

    public String getRegResource() {
        return this.config.regResource;
    }

    public boolean isPaused() {
        return this.config.paused;
    }

    /**
     * In-memory copy of one app's settings; the field initializers match the defaults used by
     * loadFromPreferences.
     */
    public static class AppConfig {
        public String appId;
        public String appToken;
        public String regId;
        public String regSec;
        public String devId;
        public String versionName;
        public String regResource;
        public String appRegion;
        public boolean valid = true;
        public boolean paused = false;
        public int envType = 1;
        private Context context;

        public AppConfig(Context context) {
            this.context = context;
        }

        private String getCurrentPackageName() {
            return PackageStatsLoader.getVersionName(this.context, this.context.getPackageName());
        }

        /**
         * Keys follow the preference names, for example vName for versionName. Any throwable is
         * logged and yields null.
         */
        public static String toJsonString(AppConfig config) {
            try {
                JSONObject json = new JSONObject();
                json.put("appId", config.appId);
                json.put("appToken", config.appToken);
                json.put("regId", config.regId);
                json.put("regSec", config.regSec);
                json.put("devId", config.devId);
                json.put("vName", config.versionName);
                json.put("valid", config.valid);
                json.put("paused", config.paused);
                json.put("envType", config.envType);
                json.put("regResource", config.regResource);
                return json.toString();
            } catch (Throwable t) {
                Logger.error(t);
                return null;
            }
        }

        /**
         * Each condition is evaluated separately so the warning can say which ones failed. For
         * example, a correct id and token with an empty regSec logs rse=false and returns false.
         */
        public boolean checkCredentials(String appId, String appToken) {
            boolean appIdMatch = TextUtils.equals(this.appId, appId);
            boolean tokenMatch = TextUtils.equals(this.appToken, appToken);
            boolean hasRegId = !TextUtils.isEmpty(this.regId);
            boolean hasRegSec = !TextUtils.isEmpty(this.regSec);
            // Either form of the composite id counts, so a devId saved with or without the serial
            // still matches.
            boolean devIdMatch = TextUtils.equals(this.devId, DeviceIds.getCompositeIdNoSerial(this.context))
                    || TextUtils.equals(this.devId, DeviceIds.getCompositeId(this.context));
            boolean valid = appIdMatch && tokenMatch && hasRegId && hasRegSec && devIdMatch;
            if (!valid) {
                Logger.warn(
                        String.format(
                                "register invalid, aid=%s;atn=%s;rid=%s;rse=%s;did=%s",
                                appIdMatch, tokenMatch, hasRegId, hasRegSec, devIdMatch));
            }
            return valid;
        }

        public void clear() {
            PushConfigStore.getPreferences(this.context).edit().clear().commit();
            this.appId = null;
            this.appToken = null;
            this.regId = null;
            this.regSec = null;
            this.devId = null;
            this.versionName = null;
            this.valid = false;
            this.paused = false;
            this.appRegion = null;
            this.envType = 1;
        }

        public void setEnvType(int envType) {
            this.envType = envType;
        }

        public void saveAppCredentials(String appId, String appToken, String regResource) {
            this.appId = appId;
            this.appToken = appToken;
            this.regResource = regResource;

            SharedPreferences.Editor editor = PushConfigStore.getPreferences(this.context).edit();
            editor.putString("appId", this.appId);
            editor.putString("appToken", appToken);
            editor.putString("regResource", regResource);
            editor.commit();
        }

        /**
         * Makes the same in-memory updates as saveRegistration except appRegion, and writes
         * nothing to preferences.
         */
        public void setRegInfo(String regId, String regSec) {
            this.regId = regId;
            this.regSec = regSec;
            this.devId = DeviceIds.getCompositeIdNoSerial(this.context);
            this.versionName = getCurrentPackageName();
            this.valid = true;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        /**
         * Passing its own id and token makes those two tests pass trivially, so the result depends
         * on non-empty regId and regSec plus a matching devId.
         */
        public boolean isCredentialsValid() {
            return checkCredentials(this.appId, this.appToken);
        }

        /**
         * Only valid is persisted; the credentials stay in memory and on disk.
         */
        public void markInvalid() {
            this.valid = false;
            PushConfigStore.getPreferences(this.context).edit()
                    .putBoolean("valid", this.valid)
                    .commit();
        }

        /**
         * Takes devId and versionName from the current device and package, so afterwards the devId
         * test in checkCredentials passes and isVersionChanged reads false.
         */
        public void saveRegistration(String regId, String regSec, String appRegion) {
            this.regId = regId;
            this.regSec = regSec;
            this.devId = DeviceIds.getCompositeIdNoSerial(this.context);
            this.versionName = getCurrentPackageName();
            this.valid = true;
            this.appRegion = appRegion;

            SharedPreferences.Editor editor = PushConfigStore.getPreferences(this.context).edit();
            editor.putString("regId", regId);
            editor.putString("regSec", regSec);
            editor.putString("devId", this.devId);
            editor.putString("vName", getCurrentPackageName());
            editor.putBoolean("valid", true);
            editor.putString("appRegion", appRegion);
            editor.commit();
        }
    }

    public String getDeviceId() {
        return this.config.devId;
    }

    /** Forgets the reg id and secret, in memory and in the preferences. */
    public void clearRegistration() {
        // Afterwards isRegistered and isInitialized both return false until saveRegistration runs
        // again.
        this.config.regId = null;
        this.config.regSec = null;
        getPreferences(this.context).edit().remove("regId").remove("regSec").commit();
    }
}
