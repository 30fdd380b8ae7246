package webhandler;

import com.lorvonix.lib.web.framework.JsHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.utils.Checks;

import org.json.JSONObject;

import jsbridge.JsParams;
import jsbridge.JsResponse;

/**
 * 网页取应用的数据：{name: "userInfo"|"location"}，答复的 data 为 Provider 给的各项。
 */
@JsRequestHandler(name = "provider", description = "应用数据")
public class JsProviderHandler extends JsHandler {

    public interface Provider {
        /** @return 没有这项数据时为 null */
        JSONObject get(String name);
    }

    private final Provider provider;

    public JsProviderHandler(Provider provider) {
        this.provider = provider;
    }

    @JsRequestMethod(name = "get")
    public JsResponse get(JsParams params) {
        JSONObject data = provider.get(params.getData().optString("name"));
        JsResponse response = JsResponse.create(params.getCallbackId(), data == null ? Checks.CODE_FAILURE : Checks.CODE_SUCCESS);
        if (data != null) {
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                response.put(key, data.opt(key));
            }
        }
        return response;
    }
}
