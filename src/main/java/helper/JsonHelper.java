package helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson parsing for the pay library; null when the text is not of the type.
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
