package webhandler;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import org.json.JSONObject;

import java.util.Map;

import app.web.api.BridgeHandler;
import app.web.bridge.JsBridgeRegistrar;

/**
 * 应用的数据，取自应用交给网页桥的 BridgeHandler：userInfo 为用户头信息，location 为位置参数。
 */
public class DefaultJsProvider implements JsProviderHandler.Provider {

    @Override
    public JSONObject get(String name) {
        BridgeHandler handler = JsBridgeRegistrar.getInstance(ContextUtil.get()).getHandler();
        if (handler == null) {
            return null;
        }
        if ("userInfo".equals(name)) {
            return new JSONObject((Map) handler.getHeaders());
        }
        if ("location".equals(name)) {
            return new JSONObject((Map) handler.getParams());
        }
        return null;
    }
}
