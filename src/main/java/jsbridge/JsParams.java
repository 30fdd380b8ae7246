package jsbridge;

import org.json.JSONObject;

/**
 * 页面一次请求的参数，以及答复要交给的页面回调名。
 */
public class JsParams {

    private final String callbackId;
    private final JSONObject data;

    public JsParams(String callbackId, JSONObject data) {
        this.callbackId = callbackId;
        this.data = data == null ? new JSONObject() : data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getData() {
        return data;
    }
}
