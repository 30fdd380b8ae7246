/*
 * Runs the page's JavaScript function when the title bar's right text button is tapped, reading
 * the name from the task that set the button up.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final RightButtonTask task;

    RightButtonClickListener(RightButtonTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // A null or empty name makes the tap do nothing.
        if(!TextUtils.isEmpty(task.jsFunction)) {
            task.activity.webView.getWebView().loadUrl("javascript:" + task.jsFunction + "()");
        }
    }
}
