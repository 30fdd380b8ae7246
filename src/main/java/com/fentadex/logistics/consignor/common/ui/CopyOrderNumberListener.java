package com.fentadex.logistics.consignor.common.ui;

import android.text.TextUtils;
import android.view.View;

import app.util4.UiUtils;

/**
 * Dials the order's phone number. Nothing happens when orderInfo is null or the phone is empty.
 */
class CopyOrderNumberListener implements View.OnClickListener {
    final ViewOrderInfoActivity activity;

    CopyOrderNumberListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.dealInfo != null && !TextUtils.isEmpty(this.activity.dealInfo.getDriverPhone())) {
            UiUtils.dialPhone(this.activity, this.activity.dealInfo.getDriverPhone());
        }
    }
}
