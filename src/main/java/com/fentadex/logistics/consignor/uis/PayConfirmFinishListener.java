/*
 * Closes PayConfirmActivity on tap by calling finish. This listener sets no result.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class PayConfirmFinishListener implements View.OnClickListener {
    final PayConfirmActivity activity;

    PayConfirmFinishListener(PayConfirmActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
