/*
 * Click handler that starts a refund by calling requestRefund on the refund activity it holds.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class RefundSubmitListener implements View.OnClickListener {
    final RefundActivity activity;

    RefundSubmitListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestRefund();
    }

}
