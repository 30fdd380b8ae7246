package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final GoodsInfoActivity activity;

    RetryDialogListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Retry button that reopens the deal records through the activity.
        activity.openDealRecords();
    }
}
