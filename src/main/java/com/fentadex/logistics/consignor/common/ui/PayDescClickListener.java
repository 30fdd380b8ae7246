/*
 * Opens the web content screen with a fixed title and a page URL built from the configured web
 * base URL plus a fixed transaction description path.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

import app.model.AppPrefs;

class PayDescClickListener implements View.OnClickListener {
    final GoodsInfoActivity activity;

    PayDescClickListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.getBaseContext(), ViewWebContentActivity.class);
        intent.putExtra("title", "放心支付");
        // The path starts with a slash and is appended as is, so the base URL must not end in one.
        intent.putExtra("url", AppPrefs.getHttpWebUrl()
                + "/logistics/pay/transactiondesc.html");
        activity.startActivity(intent);
    }
}
