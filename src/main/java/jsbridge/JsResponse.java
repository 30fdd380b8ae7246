package jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给页面的答复：{"callbackId":..,"code":1 成功 0 失败,"data":{..}}。
 */
public class JsResponse {

    private final String callbackId;
    private final int code;
    private final JSONObject data = new JSONObject();

    private JsResponse(String callbackId, int code) {
        this.callbackId = callbackId;
        this.code = code;
    }

    public static JsResponse create(String callbackId, int code) {
        return new JsResponse(callbackId, code);
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JsResponse put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("code", code);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
