/*
 * Starts payment on PayConfirmActivity by calling dispatchPay when the bound view is tapped.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class PayConfirmSubmitListener implements View.OnClickListener {
    final PayConfirmActivity activity;

    PayConfirmSubmitListener(PayConfirmActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.dispatchPay();
    }
}
