/*
 * Click handler that hands any click to the goods info screen's onBackPressed, so it acts like the
 * system back key.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GoodsInfoActivity activity;

    BackClickListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
