package app.util.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Writes an object as JSON text, as the given type.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
