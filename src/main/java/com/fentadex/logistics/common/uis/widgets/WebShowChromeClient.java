/*
 * Forwards WebView chrome events to the listeners held by the owning XWWebShow and turns page
 * alerts into native dialogs. Each listener is read when its event fires, so one set later still
 * gets later events, and an unset listener means the event is dropped.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebShowChromeClient extends WebChromeClient {
    final XWWebShow owner;

    WebShowChromeClient(XWWebShow that) {
        owner = that;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (owner.titleListener != null) {
            owner.titleListener.onTitleReceived(title);
        }
    }


    @Override
    public void onCloseWindow(WebView web) {
        if (owner.closeWindowListener != null) {
            owner.closeWindowListener.onCloseWindow();
        }
    }

    /**
     * Returning true tells the WebView the alert is handled, so it shows no dialog of its own; in
     * a non-Activity context or a finishing Activity the message is dropped, though the script is
     * still released.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Context context = owner.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new AlertRunnable(this, message));
            }
        }
        // release the page's script so it does not wait on the alert forever
        result.confirm();
        return true;
    }

}
