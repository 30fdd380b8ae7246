package util;

import helper.JsonHelper;

/**
 * Gson parsing of the pay pages' JSON; null when the text is not of the class (JsonHelper's parse).
 */
public class JsonParser {

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> cls) {
        return (T) JsonHelper.fromJson(json, cls);
    }
}
