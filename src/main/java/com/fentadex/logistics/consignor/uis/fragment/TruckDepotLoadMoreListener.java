/*
 * Connects the depot list's load-more event to MyTruckDepotFragment, holding only the fragment
 * reference and no paging state of its own.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class TruckDepotLoadMoreListener implements LoadableListView.LoadMoreListener {

    final MyTruckDepotFragment fragment;

    TruckDepotLoadMoreListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Load-more requests from the list (the footer) call loadDepotData.
     */
    @Override
    public void onLoadMore() {
        fragment.loadDepotData();
    }
}
