/*
 * Runnable that replaces the price adapter's items with a captured list, unlike the append
 * runnable, which keeps earlier rows.
 */
package com.fentadex.logistics.consignor.common.ui;

import java.util.List;

class PriceListUpdateRunnable implements Runnable {
    final PriceListActivity activity;
    final List items;

    PriceListUpdateRunnable(PriceListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.priceAdapter.setItems(items);
    }
}
