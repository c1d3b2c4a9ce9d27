/*
 * Keeps online config values in two SharedPreferences files, read by integer key. One file is
 * rewritten wholesale from normal configs together with their versions; the other is merged from
 * custom configs. Every typed getter checks the custom file first, then the normal file, then
 * returns the caller's default, so custom values override normal ones. Writes use asynchronous
 * editor apply calls. Registered listeners run on the notifying thread after each update pushed by
 * ConfigUpdater.
 */
package app.mipush.config;

import app.push.common.log.core.Logger;
import app.push.util.Base64Codec;
import app.push.util.CollectionUtils;
import app.push.util.ConfigKey;
import app.push.util.ConfigType;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.HashSet;
import java.util.List;

/**
 * OC 配置存储中心
 * 管理 SharedPreferences 持久化、版本号跟踪、变更监听等能力
 */
public class OcConfigStore {

    private static final String PREF_NORMAL = "mipush_oc_normal";
    private static final String PREF_CUSTOM = "mipush_oc_custom";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built store.
     */
    private static volatile OcConfigStore instance;

    /**
     * Guarded by this object's monitor.
     */
    private HashSet<ConfigChangeListener> changeListeners = new HashSet();
    protected SharedPreferences normalPrefs;
    protected SharedPreferences customPrefs;

    /**
     * A listener is identified only by subscriberId, so two listeners with the same id are equal
     * and the second one added is ignored.
     */
    public static abstract class ConfigChangeListener implements Runnable {

        private int subscriberId;
        private String eventTag;

        public ConfigChangeListener(int id, String tag) {
            this.subscriberId = id;
            this.eventTag = tag;
        }

        public boolean equals(Object obj) {
            return (obj instanceof ConfigChangeListener) && (this.subscriberId == ((ConfigChangeListener) obj).subscriberId);
        }

        public int hashCode() {
            return this.subscriberId;
        }

        protected abstract void onChanged();

        /**
         * Final so that notifyListeners always reaches onChanged through run.
         */
        @Override
        public final void run() {
            this.onChanged();
        }
    }

    private OcConfigStore(Context appCtx) {
        this.normalPrefs = appCtx.getSharedPreferences(PREF_NORMAL, Context.MODE_PRIVATE);
        this.customPrefs = appCtx.getSharedPreferences(PREF_CUSTOM, Context.MODE_PRIVATE);
    }

    /**
     * 获取单例
     */
    public static OcConfigStore getInstance(Context ctx) {
        // Only the first caller's context is used; later calls return the same store whatever
        // context they pass.
        if (instance == null) {
            synchronized (OcConfigStore.class) {
                if (instance == null) {
                    instance = new OcConfigStore(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Key 7 becomes "oc_7". The same key name is used in both files, which is what lets custom
     * values shadow normal ones.
     */
    private String ocKey(int k) {
        return "oc_" + k;
    }

    /**
     * Version keys are written only to the normal file, so the clear in replaceAll drops them
     * along with the values before they are rewritten.
     */
    private String versionKey(ConfigType t) {
        return "oc_version_" + t.getValue();
    }

    /**
     * Picks the editor call from the value's runtime type; a value of any other type is skipped
     * without error.
     */
    private void putValue(SharedPreferences.Editor ed, Pair<Integer, Object> entry, String prefKey) {
        Object v = entry.second;
        if (v instanceof Integer) {
            ed.putInt(prefKey, (Integer) v);
        } else if (v instanceof Long) {
            ed.putLong(prefKey, (Long) v);
        } else if (v instanceof String) {
            String s = (String) v;
            // 已安装应用列表需编码后存储
            s = prefKey.equals(ocKey(ConfigKey.AppIsInstalledList.getKey()))
                    ? Base64Codec.encodeString(s) : s;
            ed.putString(prefKey, s);
        } else if (v instanceof Boolean) {
            ed.putBoolean(prefKey, (Boolean) v);
        }
    }

    public synchronized void addListener(ConfigChangeListener l) {
        if (!this.changeListeners.contains(l)) {
            this.changeListeners.add(l);
        }
    }

    /**
     * 读取整型 OC 配置
     */
    public int getInt(int key, int defVal) {
        try {
            String prefKey = ocKey(key);
            // contains is checked first, because a default from getInt could not be told apart
            // from a stored 0. A value stored under another type throws ClassCastException, which
            // is logged and yields defVal.
            if (this.customPrefs.contains(prefKey)) {
                return this.customPrefs.getInt(prefKey, 0);
            } else if (this.normalPrefs.contains(prefKey)) {
                return this.normalPrefs.getInt(prefKey, 0);
            }
        } catch (Exception e) {
            Logger.warn(key + " oc int error " + e);
        }
        return defVal;
    }

    /**
     * 读取当前配置版本号
     */
    public int getVersionInt(ConfigType t, int defVal) {
        try {
            // Returns defVal both when the key is missing and when reading it throws.
            return this.normalPrefs.getInt(versionKey(t), defVal);
        } catch (Exception e) {
            Logger.warn(t + " version error " + e);
            return defVal;
        }
    }

    /**
     * 读取字符串 OC 配置
     */
    public String getString(int key, String defVal) {
        try {
            String prefKey = ocKey(key);
            if (this.customPrefs.contains(prefKey)) {
                return this.customPrefs.getString(prefKey, null);
            } else if (this.normalPrefs.contains(prefKey)) {
                return this.normalPrefs.getString(prefKey, null);
            }
        } catch (Exception e) {
            Logger.warn(key + " oc string error " + e);
        }
        return defVal;
    }

    public synchronized void clearListeners() {
        this.changeListeners.clear();
    }

    /**
     * 批量写入自定义配置，值为 null 的项会被移除
     */
    public void applyConfigs(List<Pair<Integer, Object>> configs) {
        // Entries with a null key are skipped. A null value removes the key, so later reads fall
        // through to the normal file or the default.
        if (CollectionUtils.isEmpty(configs)) return;
        SharedPreferences.Editor ed = this.customPrefs.edit();
        for (Pair<Integer, Object> entry : configs) {
            if (entry.first == null) continue;
            String prefKey = ocKey(entry.first);
            if (entry.second == null) {
                ed.remove(prefKey);
            } else {
                this.putValue(ed, entry, prefKey);
            }
        }
        ed.apply();
    }

    /**
     * 全量替换 normal prefs 中的版本号与配置
     */
    public void replaceAll(List<Pair<ConfigType, Integer>> versions, List<Pair<Integer, Object>> configs) {
        // Refuses to run when either list is empty, so a response that has versions but no items
        // never wipes the existing normal values.
        if (CollectionUtils.isEmpty(versions) || CollectionUtils.isEmpty(configs)) {
            Logger.warn("not update oc, because versions or configs are empty");
            return;
        }
        SharedPreferences.Editor ed = this.normalPrefs.edit();
        // Clearing in the same editor as the puts leaves the file holding exactly this response's
        // versions and values.
        ed.clear();
        for (Pair<ConfigType, Integer> v : versions) {
            if (v.first != null && v.second != null) {
                ed.putInt(versionKey(v.first), v.second);
            }
        }
        for (Pair<Integer, Object> c : configs) {
            if (c.first != null && c.second != null) {
                this.putValue(ed, c, ocKey(c.first));
            }
        }
        ed.apply();
    }

    public boolean getBoolean(int key, boolean defVal) {
        try {
            String prefKey = ocKey(key);
            if (this.customPrefs.contains(prefKey)) {
                return this.customPrefs.getBoolean(prefKey, false);
            } else if (this.normalPrefs.contains(prefKey)) {
                return this.normalPrefs.getBoolean(prefKey, false);
            }
        } catch (Exception e) {
            Logger.warn(key + " oc boolean error " + e);
        }
        return defVal;
    }

    void notifyListeners() {
        Logger.info("OC_Callback : receive new oc data");
        // Listeners are copied under the lock and run outside it, so a listener may add or clear
        // listeners without deadlock or concurrent modification.
        HashSet<ConfigChangeListener> snapshot = new HashSet();
        synchronized (this) {
            snapshot.addAll(this.changeListeners);
        }
        // Each listener runs synchronously on the calling thread, and nothing here catches an
        // exception one of them throws.
        for (ConfigChangeListener l : snapshot) {
            if (l != null) {
                l.run();
            }
        }
        snapshot.clear();
    }

    /** Forgets every online config value and version. */
    public void clear() {
        this.normalPrefs.edit().clear().apply();
        this.customPrefs.edit().clear().apply();
    }
}
