/*
 * Click handler that closes the refund screen by finishing its activity without submitting
 * anything.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class RefundCloseListener implements View.OnClickListener {
    final RefundActivity activity;

    RefundCloseListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
