/*
 * Dialog button listener for PayConfirmActivity. Its click touches neither the dialog nor the
 * stored activity.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;

class PayConfirmNoopListener implements DialogInterface.OnClickListener {
    final PayConfirmActivity activity;

    PayConfirmNoopListener(PayConfirmActivity host) {
        activity = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 不需要动作的情况用
    }

}
