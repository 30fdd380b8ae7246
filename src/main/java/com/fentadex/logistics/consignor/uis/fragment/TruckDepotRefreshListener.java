package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class TruckDepotRefreshListener implements LoadableListView.OnRefreshListener {

    final MyTruckDepotFragment fragment;

    TruckDepotRefreshListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull-to-refresh from the list (the header) is handed to reloadDepot.
     */
    @Override
    public void onRefresh() {
        fragment.reloadDepot();
    }
}
