/*
 * Routes the truck list's load-more callback to FindTrucksActivity.refreshTrucks; pull-to-refresh
 * goes to loadTrucks instead.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class FindTrucksLoadMoreListener implements LoadableListView.LoadMoreListener {
    final FindTrucksActivity activity;
    FindTrucksLoadMoreListener(FindTrucksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.refreshTrucks();
    }
}
