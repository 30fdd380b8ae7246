package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class TruckDepotLoadMoreListener implements LoadableListView.OnRefreshListener {

    final MyTruckDepotFragment fragment;

    TruckDepotLoadMoreListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Load-more requests from the list are handed to reloadDepot.
     */
    @Override
    public void onLoadMore() {
        fragment.reloadDepot();
    }
}
