package json;

import java.lang.reflect.Type;

public interface JsonDeserializer {
    <T> T deserialize(String json, Type type);
}
