package dict;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典：按顺序排列的码和名称。lookup(int) 按下标取码，lookup(Integer) 按码取名称。
 */
public class NamedDict {

    private final int[] keys;
    private final String[] names;

    protected NamedDict(int[] keys, String[] names) {
        this.keys = keys;
        this.names = names;
    }

    public List<String> getNames() {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /**
     * 下标对应的码；下标越界时为 null。
     */
    public Object lookup(int index) {
        return index >= 0 && index < keys.length ? Integer.valueOf(keys[index]) : null;
    }

    /**
     * 码对应的名称；未知的码为 null。
     */
    public Object lookup(Integer key) {
        if (key != null) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == key) {
                    return names[i];
                }
            }
        }
        return null;
    }
}
