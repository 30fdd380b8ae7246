/*
 * Applies a title requested by the page, on the UI thread.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

class SetTitleTask implements Runnable {
    final XWWebContentActivity activity;
    final String text;

    SetTitleTask(XWWebContentActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // The text is stored even when empty, and an empty pageTitle lets later document titles
        // from WebTitleListener show. An empty text leaves the current label unchanged.
        activity.pageTitle = text;
        if (!TextUtils.isEmpty(activity.pageTitle)){
            title.setText(text);
        }

    }
}
