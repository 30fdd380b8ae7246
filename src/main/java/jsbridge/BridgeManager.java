package jsbridge;

import com.lorvonix.lib.web.framework.JsHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面可调用的模块，按模块名登记；同名后登记的替换先登记的（最上面的页面最后登记）。
 */
public class BridgeManager {

    private static final BridgeManager instance = new BridgeManager();

    private final Map<String, JsHandler> handlers = new HashMap<>();

    public static BridgeManager getInstance() {
        return instance;
    }

    public synchronized void register(JsHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    /** The modules registered now (a screen's bridge keeps those registered when it was made). */
    public synchronized Map<String, JsHandler> getHandlers() {
        return new HashMap<>(handlers);
    }
}
