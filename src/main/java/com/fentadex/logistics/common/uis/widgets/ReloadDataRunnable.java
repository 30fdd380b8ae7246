/*
 * Loads the last HTML string given to the owning view again; the owner posts it so the WebView
 * call runs on the UI thread.
 */
package com.fentadex.logistics.common.uis.widgets;

class ReloadDataRunnable implements Runnable {

    final XWWebShow.JsInterface jsInterface;

    ReloadDataRunnable(XWWebShow.JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.owner.loadHtml(jsInterface.owner.htmlData);
    }
}
