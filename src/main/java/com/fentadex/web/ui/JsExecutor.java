package com.fentadex.web.ui;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 调用页面交给标题栏按钮的回调函数。
 */
public class JsExecutor {

    public static void execute(WebView webView, String function) {
        if (webView != null && !TextUtils.isEmpty(function)) {
            webView.loadUrl("javascript:" + function + "()");
        }
    }
}
