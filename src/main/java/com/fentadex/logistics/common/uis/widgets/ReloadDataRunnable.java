package com.fentadex.logistics.common.uis.widgets;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Posted by JsInterface.reload() to load owner.htmlData again as UTF-8 HTML on the view's thread.
 */
class ReloadDataRunnable implements Runnable {

    final XWWebShow.JsInterface jsInterface;

    ReloadDataRunnable(XWWebShow.JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        byte[] html = jsInterface.owner.htmlData.getBytes(Charset.forName("UTF-8"));
        jsInterface.owner.webView.loadData(Base64.encodeToString(html, Base64.NO_PADDING),
                "text/html; charset=utf-8", "base64");
    }
}
