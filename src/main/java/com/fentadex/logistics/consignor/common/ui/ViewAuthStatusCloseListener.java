/*
 * Close button for the auth status screen. Any click finishes that activity immediately.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class ViewAuthStatusCloseListener implements View.OnClickListener {
    final ViewAuthStatusActivity activity;

    ViewAuthStatusCloseListener(ViewAuthStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
