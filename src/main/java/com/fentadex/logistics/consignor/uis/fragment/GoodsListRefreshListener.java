/*
 * Pull-to-refresh callback for the goods list: each refresh gesture that LoadableListView reports
 * is forwarded to the owning MyGoodsListFragment's reloadGoods.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class GoodsListRefreshListener implements LoadableListView.OnRefreshListener {

    final MyGoodsListFragment goodsListFragment;

    GoodsListRefreshListener(MyGoodsListFragment goodsListFragment){
        this.goodsListFragment = goodsListFragment;
    }

    @Override
    public void onRefresh() {
        goodsListFragment.reloadGoods();
    }
}
