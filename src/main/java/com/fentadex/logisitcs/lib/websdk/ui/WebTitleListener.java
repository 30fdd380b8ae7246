/*
 * Records the title reported by the loaded document and shows it in the title bar only while no
 * page-set title is in effect.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;

import com.fentadex.logistics.consignor.R;

class WebTitleListener implements XWWebShow.OnTitleListener {
    final XWWebContentActivity activity;

    WebTitleListener(XWWebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleReceived(String title) {
        activity.webTitle = title;
        // A title set through onTitleChanged therefore wins. The intent title shown at start is
        // replaced once the document reports a title.
        if (TextUtils.isEmpty(activity.pageTitle)) {
            ((TextView) activity.findViewById(R.id.tv_title)).setText(activity.webTitle);
        }
    }


}
