/*
 * Forwards each refresh callback from the goods LoadableListView to
 * FindGoodsActivity.refreshGoods, with no other handling.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class FindGoodsRefreshListener implements LoadableListView.OnRefreshListener {
    final FindGoodsActivity activity;
    FindGoodsRefreshListener(FindGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshGoods();
    }
}
