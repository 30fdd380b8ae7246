package app.util4;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON数组的列表解析器。子类稍微实现一个方法即可
public abstract class JsonListParser {
    /**
     * 解析JSON数组到列表
     * @param array JSON数组
     * @return 列表
     * @throws JSONException JSON异常
     */
    public List parseList(JSONArray array) throws JSONException {
        // Never returns null; a null array gives an empty list.
        List list;

        if (array == null) {
            list = new ArrayList();
        } else {
            // 解析JSON数组为list
            list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                // Every element must be a JSON object, or getJSONObject throws JSONException.
                list.add(parseItem(array.getJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * 解析JSON对象返回具体业务对象
     * @param obj JSON对象
     * @return 业务对象
     * @throws JSONException JSON异常
     */
    protected abstract Object parseItem(JSONObject obj) throws JSONException;
}
