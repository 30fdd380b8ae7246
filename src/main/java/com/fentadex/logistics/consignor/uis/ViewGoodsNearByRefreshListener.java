/*
 * Restarts the nearby goods load through startGoodsTask when the list is pulled to refresh.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class ViewGoodsNearByRefreshListener implements LoadableListView.OnRefreshListener {
    final ViewGoodsNearByActivity activity;

    ViewGoodsNearByRefreshListener(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.startGoodsTask();
    }
}
