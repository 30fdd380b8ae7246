package com.lorvonix.lib.web.framework;

import jsbridge.JsResponse;

/**
 * 一次页面对 native 的调用：结果经 Callback 交回页面。
 */
public class JsCall {

    public interface Callback {
        void onResult(JsResponse response);
    }
}
