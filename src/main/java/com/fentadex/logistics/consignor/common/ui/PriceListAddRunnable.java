/*
 * Runnable that appends a captured batch of price items to the adapter of the price list activity,
 * keeping rows already shown.
 */
package com.fentadex.logistics.consignor.common.ui;

import java.util.List;

class PriceListAddRunnable implements Runnable {
    final PriceListActivity activity;
    final List items;

    PriceListAddRunnable(PriceListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.priceAdapter.appendItems(items);
    }
}
