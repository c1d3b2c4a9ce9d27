/*
 * Rebuilds the cipher tables with the context captured at construction whenever the parent
 * listener reports a configuration change.
 */
package app.push.channel;

import app.mipush.config.OcConfigStore.ConfigChangeListener;
import app.push.util.CipherTables;

import android.content.Context;

class CipherConfigListener extends ConfigChangeListener {
    final Context context;

    CipherConfigListener(int id, String id2, Context context) {
        super(id, id2);
        this.context = context;
    }

    @Override
    protected void onChanged() {
        CipherTables.refreshTables(this.context);
    }
}
