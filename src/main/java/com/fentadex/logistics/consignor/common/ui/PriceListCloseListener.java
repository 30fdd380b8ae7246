/*
 * Click handler that closes the price list screen by finishing the activity it holds.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class PriceListCloseListener implements View.OnClickListener {
    final PriceListActivity activity;

    PriceListCloseListener(PriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
