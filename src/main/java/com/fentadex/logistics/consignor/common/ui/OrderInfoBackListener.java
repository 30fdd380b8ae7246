/*
 * Click handler that sends the order screen's back view to onBackPressed, the same path the system
 * back key uses.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class OrderInfoBackListener implements View.OnClickListener {
    final ViewOrderInfoActivity activity;

    OrderInfoBackListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
