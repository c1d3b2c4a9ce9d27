/*
 * Process-wide singleton over SharedPreferences, addressed by file name and key. Every access
 * opens the named file with MODE_MULTI_PROCESS inside a synchronized method, so calls on the one
 * instance run one at a time. Reads fall back to the default value on any Throwable, while writes
 * use commit, which blocks until the value is stored and does not catch errors.
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private Context context;

    private PrefsHelper(Context context) {
        this.context = context;
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance; only
     * the first caller's Context is kept, and contexts passed later are ignored.
     */
    private static volatile PrefsHelper instance = null;

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public synchronized long getLong(String name, String key, long defValue) {
        try {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getLong(key, defValue);
        } catch (Throwable e) {
            return defValue;
        }
    }

    public synchronized String getString(String name, String key, String defValue) {
        try {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getString(key, defValue);
        } catch (Throwable e) {
            return defValue;
        }
    }

    public synchronized void putLong(String name, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public synchronized void putString(String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
