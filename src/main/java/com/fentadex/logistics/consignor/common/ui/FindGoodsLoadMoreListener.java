/*
 * Connects the goods list's load-more callback to FindGoodsActivity.loadMoreGoods, so each
 * load-more event runs it.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class FindGoodsLoadMoreListener implements LoadableListView.LoadMoreListener {
    final FindGoodsActivity activity;
    FindGoodsLoadMoreListener(FindGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreGoods();
    }

}
