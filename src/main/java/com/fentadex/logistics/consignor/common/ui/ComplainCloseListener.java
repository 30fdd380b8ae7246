/*
 * Finishes the complaint activity when the attached view is clicked, without setting a result.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class ComplainCloseListener implements View.OnClickListener {
    final ComplainActivity activity;

    ComplainCloseListener(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
