/*
 * Close button listener that finishes the withdrew activity, returning to the screen beneath it.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class WithdrewCloseClick implements View.OnClickListener {
    final WithdrewActivity withdrewActivity;

    WithdrewCloseClick(WithdrewActivity activity) {
        this.withdrewActivity = activity;
    }

    public void onClick(View v) {
        withdrewActivity.finish();
    }
}
