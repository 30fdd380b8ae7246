/*
 * Loads further rows on the nearby goods screen by calling startCountTask when the list asks for
 * more.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class ViewGoodsNearByLoadMoreListener implements LoadableListView.LoadMoreListener {
    final ViewGoodsNearByActivity activity;

    ViewGoodsNearByLoadMoreListener(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.startCountTask();
    }
}
