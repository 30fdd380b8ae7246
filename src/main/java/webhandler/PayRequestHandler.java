package webhandler;

import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsCall;
import com.lorvonix.lib.web.framework.JsHandler;

import jsbridge.JsParams;

/**
 * 网页的本地支付：参数为订单（JSON），由承载页打开收银台并答复。
 */
public abstract class PayRequestHandler extends JsHandler {

    @JsAsyncRequestMethod(name = "pay")
    public void pay(JsParams params, JsCall.Callback callback) {
        pay(params.getData().toString(), params.getCallbackId(), callback);
    }

    public abstract void pay(String payInfo, String callbackId, JsCall.Callback callback);
}
