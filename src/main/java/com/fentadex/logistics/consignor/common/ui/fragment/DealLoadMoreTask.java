/*
 * Fetches the next page of older deal entries in the background and then sets the list footer.
 * doInBackground asks for 20 entries, from 0 up to the earliest update time stored by OrderDao.
 * onResult ignores the returned map and hides the footer only when AppPrefs reports that all
 * orders are loaded. On failure the footer goes back to load-more so the user can try again.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import app.confirm.BalanceQuery;
import app.consignor.api.AccountRepository;
import app.model.AppPrefs;
import app.provider.OrderDao;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import task.AsyncCacheTask;

import java.util.HashMap;

class DealLoadMoreTask extends AsyncCacheTask {
    final DealListFragment fragment;

    DealLoadMoreTask(DealListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected HashMap doInBackground() throws Exception {
        int acquireSize = 20;

        long updateTime = OrderDao.getInstance()
                .getEarliestUpdateTime(fragment.getActivity());
        BalanceQuery query = new BalanceQuery(0, updateTime, acquireSize);

        return AccountRepository.getProvider().fetchMoreBalanceDetails(fragment.getActivity(), query);
    }

    @Override
    protected void onResult(HashMap map) {
        // The footer state depends on the AppPrefs flag alone, not on how many entries came back.
        if (AppPrefs.isLoadOrdersOver()) {
            fragment.listView.setFooterState(LoadableListView.STATE_HIDDEN);
        } else {
            fragment.listView.setFooterState(LoadableListView.STATE_LOAD_MORE);
        }
    }

    @Override
    protected void onCache(HashMap map) {
    }

    @Override
    protected void handleError(Exception e) {
        fragment.listView.setFooterState(LoadableListView.STATE_LOAD_MORE);
    }
};
