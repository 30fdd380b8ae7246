package util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson parsing of the pay pages' JSON; null when the text is not of the class.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
