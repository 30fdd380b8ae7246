/*
 * Restarts the goods screen's loader through startLoader when the list is pulled to refresh.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class ViewGoodsRefreshListener implements LoadableListView.OnRefreshListener {
    final ViewGoodsActivity activity;

    ViewGoodsRefreshListener(ViewGoodsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.startLoader();
    }
}
