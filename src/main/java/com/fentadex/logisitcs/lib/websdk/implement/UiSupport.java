/*
 * JavaScript bridge for page UI calls. Each method passes its arguments unchanged to the
 * PageCallback given in the constructor, and fetchPicBase64 returns that callback's string as is.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import app.web.api.BridgeHandler;

public class UiSupport {

    private BridgeHandler.PageCallback pageCallback;

    public UiSupport(BridgeHandler.PageCallback pageCallback){
        this.pageCallback = pageCallback;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        pageCallback.onTitleChanged(title);
    }

    @JavascriptInterface
    public void setRightButton(String text, String callback) {
        pageCallback.setRightButton(text, callback);
    }

    @JavascriptInterface
    public void setLeftButtonCallback(String callback) {
        pageCallback.setLeftButtonCallback(callback);
    }

    @JavascriptInterface
    public void closeWindow() {
        pageCallback.closeWindow();
    }

    /**
     * The width, height and callback name are only forwarded; taking and reporting the picture is
     * left to the PageCallback.
     */
    @JavascriptInterface
    public void getPicture(int width, int height, String callback) {
        pageCallback.getPicture(width, height, callback);
    }

    @JavascriptInterface
    public String fetchPicBase64() {
        return pageCallback.fetchPicBase64();
    }
}
