/*
 * Dialog click handler on the order screen. Any button id starts MyDealRecordsListActivity first
 * and only then finishes the order screen.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm button: opens the deal records before the order screen finishes.
 */
class OrderInfoDealRecordsListener implements DialogInterface.OnClickListener {
    final ViewOrderInfoActivity activity;

    OrderInfoDealRecordsListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.startActivity(new Intent(this.activity, MyDealRecordsListActivity.class));
        this.activity.finish();
    }
}
