package app.push.channel;

import app.push.util.CipherTables;

import android.content.Context;

/**
 * Opens the report part's upload path: its records go to the push service as upload items.
 */
class EventInitializer {
    static void init(Context context) {
        CipherTables.setPayloadListener(new PayloadDispatchListener());
    }
}
