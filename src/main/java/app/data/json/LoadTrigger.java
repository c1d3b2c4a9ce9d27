package app.data.json;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Writes attribution data as JSON text.
 */
public class LoadTrigger {

    public static String toJson(Map<String, Object> data) {
        return new Gson().toJson(data);
    }
}
