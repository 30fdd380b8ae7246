package jsonimpl;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import json.JsonSerializer;

/**
 * JSON through Gson.
 */
public class DefaultJsonSerializer implements JsonSerializer {

    private final Gson gson = new Gson();

    @Override
    public <T> String serialize(T data, Type type) {
        return gson.toJson(data, type);
    }
}
