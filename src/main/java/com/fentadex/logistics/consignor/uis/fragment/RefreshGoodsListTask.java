package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.AsyncListTask;
import app.util4.UiUtils;

/**
 * Refreshes "my goods" through GoodsManager and sets the list footer from the returned value.
 */
class RefreshGoodsListTask extends AsyncListTask {

    final MyGoodsListFragment goodsListFragment;

    RefreshGoodsListTask(MyGoodsListFragment goodsListFragment, Activity activity){
        super(activity);
        this.goodsListFragment = goodsListFragment;
    }


    @Override
    protected void onListError(Exception ex) {
        UiUtils.showToast(goodsListFragment.getActivity(), "刷新我的货源失败，请重新再试！");
    }

    @Override
    public int loadList() throws Exception {
        return GoodsManager.getInstance().refreshGoods(goodsListFragment.getActivity());
    }

    @Override
    public void onListResult(Integer id) {

        // The refresh indicator ends first, even when the result is null.
        goodsListFragment.listView.onRefreshComplete();

        // A result of 1 sets footer state 2, and any other non-null value sets state 0. A null
        // result leaves the footer unchanged.
        if(id != null ){
            if(id == 1){
                goodsListFragment.listView.setFooterState(2);
            } else {
                goodsListFragment.listView.setFooterState(0);
            }
        }
    }

    @Override
    public void beforeListResult(Integer id) {

    }
}
