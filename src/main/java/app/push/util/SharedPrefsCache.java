/*
 * Read-through, write-behind cache over SharedPreferences, with values kept in memory by
 * preference name and then by key. putString updates the map at once and posts a PrefsWriter to
 * the main looper, so reads through this instance see the new value before the posted task runs.
 * getString serves non-empty cached values and otherwise reads the preference file in
 * multi-process mode. The map is only touched inside synchronized methods of the single instance.
 */
package app.push.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefsCache {
    Context context;
    private Handler handler;
    private Map<String, Map<String, String>> cache;
    private static volatile SharedPrefsCache instance;

    public static SharedPrefsCache getInstance(Context context){
        if (instance == null) {
            synchronized (SharedPrefsCache.class) {
                if (instance == null) {
                    instance = new SharedPrefsCache(context);
                }
            }
        }
        return instance;
    }

    private SharedPrefsCache(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.cache = new HashMap<>();
    }

    /**
     * Returns "" for a blank name or key or an unknown pref, and null when the pref map lacks the
     * key; getString treats both as a miss.
     */
    private synchronized String getCached(String pref, String key) {
        if (cache == null || TextUtils.isEmpty(pref) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Map<String, String> values = cache.get(pref);
            if (values != null) {
                return values.get(key);
            }
        } catch (Throwable e) {
            // treated as a cache miss
        }
        return "";
    }

    private synchronized void putCached(String pref, String key, String value) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        // An unseen pref gets a new inner map, which the put below stores.
        Map<String, String> values = cache.get(pref);
        if (values == null) {
            values = new HashMap<>();
        }
        values.put(key, value);
        cache.put(pref, values);
    }

    public synchronized String getString(String pref, String key, String defValue) {
        String res = getCached(pref, key);
        // An empty cached value also counts as a miss, so a stored "" is looked up in the
        // preference file instead.
        if (!TextUtils.isEmpty(res)) {
            return res;
        }
        return context.getSharedPreferences(pref, Context.MODE_MULTI_PROCESS).getString(key, defValue);
    }

    public synchronized void putString(String pref, String key, String value) {
        // set new data to memory
        putCached(pref, key, value);
        // post a task to store new data to sp
        handler.post(new PrefsWriter(this, pref, key, value));
    }
}
