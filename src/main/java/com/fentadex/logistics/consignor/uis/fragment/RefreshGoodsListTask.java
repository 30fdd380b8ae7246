/*
 * Refreshes the fragment's goods through GoodsManager.refreshGoods in the background and updates
 * its LoadableListView. The integer result decides the footer state, and a failure shows a toast.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.AsyncListTask;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class RefreshGoodsListTask extends AsyncListTask {

    final MyGoodsListFragment goodsListFragment;

    RefreshGoodsListTask(MyGoodsListFragment goodsListFragment, Activity activity){
        super(activity);
        this.goodsListFragment = goodsListFragment;
    }


    @Override
    protected void onListError(Exception ex) {
        // The toast asks the user to try refreshing their goods again.
        UiUtils.showToast(goodsListFragment.getActivity(), "刷新我的货源失败，请重新再试！");
    }

    @Override
    public int loadList() throws Exception {
        return GoodsManager.getInstance().refreshGoods(goodsListFragment.getActivity());
    }

    @Override
    public void onListResult(Integer id) {

        // The pull-to-refresh indicator is ended first, for every result including null, so the
        // header never stays stuck.
        goodsListFragment.listView.onRefreshComplete();

        // A result of 1 sets STATE_HIDDEN, and any other non-null value sets STATE_LOAD_MORE. A
        // null result leaves the footer unchanged.
        if(id != null ){
            if(id == 1){
                goodsListFragment.listView.setFooterState(LoadableListView.STATE_HIDDEN);
            } else {
                goodsListFragment.listView.setFooterState(LoadableListView.STATE_LOAD_MORE);
            }
        }
    }

    @Override
    public void beforeListResult(Integer id) {

    }
}
