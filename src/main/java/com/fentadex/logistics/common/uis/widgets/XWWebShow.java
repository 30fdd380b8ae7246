/*
 * Wraps a full-size WebView in a FrameLayout. Every constructor sets the WebView up with
 * JavaScript and DOM storage on, no cache, and cross access from file URLs off. Pages load by URL
 * or by HTML string, and the last of each is kept so page script can call XWWebShow.reload() to
 * load it again. The two client classes read the listener fields and write currentUrl and
 * errorShown, which is why these fields have package access.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.nio.charset.Charset;

public class XWWebShow extends FrameLayout {

    //js 交互
    public JsInterface jsInterface;

    //标题
    OnTitleListener titleListener;
    //呼叫
    OnCallListener callListener;
    //关闭窗口
    OnCloseWindowListener closeWindowListener;


    //错误页面 显示出来了保持一个标志
    boolean errorShown = false;

    //上下文
    Context context;

    WebView webView;

    /**
     * Last address given to loadUrl. It is never cleared, so reload prefers it even after a later
     * loadHtml.
     */
    String url;

    //html 数据
    String htmlData;

    /**
     * Written by WebShowClient when a page finishes; null before that.
     */
    String currentUrl;

    public String getCurrentUrl() {
        return currentUrl;
    }


    public XWWebShow(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    public XWWebShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public XWWebShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }


    private void initWebView() {
        webView = new WebView(context);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        jsInterface = new JsInterface();
        // Page script reaches jsInterface as the global object XWWebShow. On API 17 and above,
        // only methods marked @JavascriptInterface can be called.
        webView.addJavascriptInterface(jsInterface, "XWWebShow");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        //for h5 api
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebShowClient(this));
        webView.setWebChromeClient(new WebShowChromeClient(this));
    }

    public void loadUrl(String url) {
        this.url = url;

        webView.loadUrl(this.url);
    }

    public void loadHtml(String htmlData) {
        this.htmlData = htmlData;
        // Encoding the UTF-8 bytes as Base64 keeps non-ASCII text intact through loadData.
        // htmlData must not be null, or getBytes throws.
        webView.loadData(Base64.encodeToString(this.htmlData.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING),
                "text/html; charset=utf-8", "base64");
    }

    public WebView getWebView() {
        return webView;
    }

    public void setTitleListener(OnTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setCallListener(OnCallListener callListener) {
        this.callListener = callListener;
    }

    public void setCloseWindowListener(OnCloseWindowListener closeWindowListener) {
        this.closeWindowListener = closeWindowListener;
    }




    final class JsInterface {
        final XWWebShow owner = XWWebShow.this;

        public JsInterface() {
        }

        /**
         * Runs on a WebView background thread, so the load is posted to the UI thread. A stored
         * URL wins over stored HTML, and with neither it only clears the error flag. For example,
         * loadUrl(a), then loadHtml(b), then reload() loads a.
         */
        @JavascriptInterface
        public void reload() {
            errorShown = false;
            if (!TextUtils.isEmpty(url)) {
                webView.post(new ReloadUrlRunnable(this));
            } else if (!TextUtils.isEmpty(htmlData)) {
                webView.post(new ReloadDataRunnable(this));
            }
        }
    }


    public static interface OnTitleListener {
        void onTitleReceived(String title);
    }

    public static interface OnCallListener {
        void onCall(String url);
    }

    public static interface OnCloseWindowListener {
        void onCloseWindow();
    }

}
