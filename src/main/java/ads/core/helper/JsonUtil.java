package ads.core.helper;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    /** Puts a value, logging instead of throwing on a bad one. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            DevLog.logDebugWithThrowable("JsonUtil", e);
        }
    }
}
