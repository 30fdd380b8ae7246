/*
 * Reports every long press on the web view as handled by returning true, and does nothing else.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.view.View;

class WebLongClickListener implements View.OnLongClickListener {
    final XWWebContentActivity activity;

    WebLongClickListener(XWWebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
