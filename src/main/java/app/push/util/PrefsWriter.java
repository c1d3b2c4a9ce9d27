/*
 * A Runnable that stores one string under a key in a named SharedPreferences file, using the
 * owner's context and multi-process mode. commit() writes synchronously on whichever thread calls
 * run().
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsWriter implements Runnable {
    final SharedPrefsCache owner;
    final String prefsName;
    final String key;
    final String value;

    PrefsWriter(final SharedPrefsCache owner, final String prefsName, final String key, final String value) {
        this.owner = owner;
        this.prefsName = prefsName;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        final SharedPreferences.Editor editor = owner.context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        editor.commit();
    }
};
