package jsonimpl;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import json.JsonDeserializer;

/**
 * JSON through Gson.
 */
public class DefaultJsonDeserializer implements JsonDeserializer {

    private final Gson gson = new Gson();

    @Override
    public <T> T deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
