/*
 * Close button for the comment history screen. Any click finishes that activity immediately.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class ViewCommentHistoryCloseListener implements View.OnClickListener {
    final ViewCommentHistoryActivity activity;

    ViewCommentHistoryCloseListener(ViewCommentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
