package app.push.channel;

import app.push.util.ClientUploadDataItem;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Upload items (tiny data) that wait for the registration, by the key they wait under.
 */
class PendingDataStore {

    /** The key under which items wait for the app's registration. */
    static final String APP_ID_KEY = "com.xiaomi.xmpushsdk.tinydataPending.appId";

    static class DispatchState {
        private static final DispatchState instance = new DispatchState();

        private final HashMap<String, List<ClientUploadDataItem>> pending = new HashMap<>();

        static DispatchState getInstance() {
            return instance;
        }

        synchronized void add(String key, ClientUploadDataItem item) {
            List<ClientUploadDataItem> items = pending.get(key);
            if (items == null) {
                items = new ArrayList<>();
                pending.put(key, items);
            }
            items.add(item);
        }

        synchronized void remove(String key) {
            pending.remove(key);
        }

        /** Sends the items that wait under the key. */
        void flush(Context context, String key) {
            List<ClientUploadDataItem> items;
            synchronized (this) {
                items = pending.remove(key);
            }
            if (items != null) {
                for (ClientUploadDataItem item : items) {
                    PushServiceClient.getInstance(context).sendTinyData(item);
                }
            }
        }
    }
}
