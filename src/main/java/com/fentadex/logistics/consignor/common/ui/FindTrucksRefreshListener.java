/*
 * Routes each refresh callback from the truck LoadableListView to FindTrucksActivity.loadTrucks,
 * while load-more events go to refreshTrucks.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class FindTrucksRefreshListener implements LoadableListView.OnRefreshListener {
    final FindTrucksActivity activity;
    FindTrucksRefreshListener(FindTrucksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadTrucks();
    }
}
