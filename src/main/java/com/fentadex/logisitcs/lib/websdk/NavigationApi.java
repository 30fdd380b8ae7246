package com.fentadex.logisitcs.lib.websdk;

import com.lorvonix.lib.web.framework.JsCall;

import jsbridge.JsParams;

/**
 * 网页的导航模块。
 */
public class NavigationApi {

    public interface ShareHandler {
        void share(JsParams request, JsCall.Callback callback);
    }
}
