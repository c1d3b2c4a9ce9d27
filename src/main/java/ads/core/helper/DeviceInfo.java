package ads.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The device data that the SDK sends: an install id ("afid") kept in the app's preferences, and
 * the device's make, system and screen.
 */
public final class DeviceInfo {
    private static JSONObject device;

    public static String getAfid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("elvirio_sdk", Context.MODE_PRIVATE);
        String afid = prefs.getString("afid", null);
        if (afid == null) {
            afid = UUID.randomUUID().toString();
            prefs.edit().putString("afid", afid).apply();
        }
        return afid;
    }

    /** Gathers the device fields once; the requests read them through {@link #get()}. */
    public static void collect() {
        JSONObject json = new JSONObject();
        Context context = SdkContext.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JsonUtil.put(json, "brand", Build.BRAND);
        JsonUtil.put(json, "model", Build.MODEL);
        JsonUtil.put(json, "osv", Build.VERSION.RELEASE);
        JsonUtil.put(json, "lang", Locale.getDefault().getLanguage());
        JsonUtil.put(json, "width", metrics.widthPixels);
        JsonUtil.put(json, "height", metrics.heightPixels);
        JsonUtil.put(json, "bundle", context.getPackageName());
        device = json;
    }

    public static JSONObject get() {
        if (device == null) {
            collect();
        }
        return device;
    }
}
