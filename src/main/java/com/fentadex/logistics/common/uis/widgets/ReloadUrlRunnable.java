/*
 * Loads the last URL passed to the owner's loadUrl again, not the page reached by later
 * navigation; it is posted so the call runs on the UI thread.
 */
package com.fentadex.logistics.common.uis.widgets;

class ReloadUrlRunnable implements Runnable {

    final XWWebShow.JsInterface jsInterface;

    ReloadUrlRunnable(XWWebShow.JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.owner.webView.loadUrl(jsInterface.owner.url);
    }
}
