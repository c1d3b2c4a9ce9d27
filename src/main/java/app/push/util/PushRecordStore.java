package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * What the app last told the push service about itself (client info), and whether it holds a
 * registration.
 */
public class PushRecordStore {

    private static volatile PushRecordStore instance;

    private final Context context;

    private PushRecordStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRecordStore.class) {
                if (instance == null) {
                    instance = new PushRecordStore(context);
                }
            }
        }
        return instance;
    }

    /** Whether a reg id is stored (the "mipush" preferences). */
    public boolean hasRegistration() {
        return !TextUtils.isEmpty(context.getSharedPreferences("mipush", 0).getString("regId", null));
    }

    public void saveInfo(Map<String, String> info) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_client_info", 0).edit();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
