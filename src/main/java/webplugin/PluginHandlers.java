package webplugin;

import com.fentadex.lib.plugin.entity.PluginConfig;
import com.google.gson.Gson;
import com.lorvonix.lib.web.framework.JsHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.utils.Checks;

import jsbridge.JsParams;
import jsbridge.JsResponse;
import plugin.PluginManager;
import webhandler.HandlerContext;

/**
 * 网页的插件模块：问某插件（参数为其 PluginConfig）是否已装好。
 */
public class PluginHandlers {

    public static JsHandler create(HandlerContext context) {
        return new PluginHandler(context);
    }

    @JsRequestHandler(name = "plugin", description = "插件")
    private static class PluginHandler extends JsHandler {
        private final HandlerContext context;

        PluginHandler(HandlerContext context) {
            this.context = context;
        }

        @JsRequestMethod(name = "isInstalled")
        public JsResponse isInstalled(JsParams params) {
            PluginConfig config = new Gson().fromJson(params.getData().toString(), PluginConfig.class);
            return JsResponse.create(params.getCallbackId(), Checks.CODE_SUCCESS)
                    .put("installed", PluginManager.getInstance(context.getContext()).isInstalled(config));
        }
    }
}
