package com.fentadex.logistics.consignor.common.ui;

import android.text.TextUtils;
import android.view.View;

import app.util4.UiUtils;

/**
 * Dials the order's driver. Nothing happens when dealInfo is null or the driver's phone is empty.
 */
class ContactDriverClickListener implements View.OnClickListener {
    final ViewOrderInfoActivity activity;

    ContactDriverClickListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.dealInfo != null && !TextUtils.isEmpty(this.activity.dealInfo.getDriverPhone())) {
            UiUtils.dialPhone(this.activity, this.activity.dealInfo.getDriverPhone());
        }
    }
}
