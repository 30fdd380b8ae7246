package com.lorvonix.lib.web.framework;

import android.webkit.WebView;

/**
 * 承载网页的一方。Delegate 给 WebView 装上桥，并加载页面。
 */
public class WebHost {

    public interface Delegate {
        void onWebViewCreated(WebView webView);

        void loadUrl(WebView webView, String url);
    }
}
