/*
 * Asks the goods screen to load more rows through loadData when the list reaches its load-more
 * trigger.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class ViewGoodsLoadMoreListener implements LoadableListView.LoadMoreListener {
    final ViewGoodsActivity activity;
    ViewGoodsLoadMoreListener(ViewGoodsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadMore() {
        activity.loadData();
    }
}
