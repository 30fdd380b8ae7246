package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class TruckDepotRefreshListener implements LoadableListView.LoadMoreListener {

    final MyTruckDepotFragment fragment;

    TruckDepotRefreshListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull-to-refresh from the list calls loadDepotData.
     */
    @Override
    public void onRefresh() {
        fragment.loadDepotData();
    }
}
