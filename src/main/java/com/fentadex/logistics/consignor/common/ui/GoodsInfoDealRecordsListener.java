package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class GoodsInfoDealRecordsListener implements DialogInterface.OnClickListener {
    final GoodsInfoActivity activity;

    GoodsInfoDealRecordsListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The "view order records" button opens the deal records through the activity.
        activity.openDealRecords();
    }
}
