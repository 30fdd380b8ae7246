package jsbridge;

import com.lorvonix.lib.web.framework.JsHandler;

import java.util.Map;

/**
 * 给网页桥找处理模块：建桥时 BridgeManager 里登记的那些（后来别的页面登记的同名模块不影响本页）。
 */
public class BridgeHandlerProvider {

    private final Map<String, JsHandler> handlers = BridgeManager.getInstance().getHandlers();

    public JsHandler get(String name) {
        return handlers.get(name);
    }
}
