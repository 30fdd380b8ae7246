package truckcode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 码和显示文字的对照表，保持加入的顺序。
 */
public class CodeMap<K, V> {

    private final Map<K, V> map = new LinkedHashMap<>();

    public void put(K key, V value) {
        map.put(key, value);
    }

    public List<V> values() {
        return new ArrayList<>(map.values());
    }

    /**
     * 文字对应的码；没有时为 null。
     */
    public K keyOf(V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue() == null ? value == null : entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
