/*
 * Close button for the new auth status screen. Any click finishes that activity immediately.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class ViewAuthStatusNewCloseListener implements View.OnClickListener {
    final ViewAuthStatusNewActivity activity;

    ViewAuthStatusNewCloseListener(ViewAuthStatusNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
