package json;

import java.lang.reflect.Type;

public interface JsonSerializer {
    <T> String serialize(T data, Type type);
}
