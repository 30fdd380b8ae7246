package com.lorvonix.lib.util;

import com.google.gson.Gson;

/**
 * JSON 与对象之间的转换（Gson）。
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
