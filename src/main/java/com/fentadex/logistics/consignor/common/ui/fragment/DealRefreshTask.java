/*
 * Fetches deal entries newer than the latest update time stored by OrderDao, then ends the list's
 * refresh state and sets its footer. Cached results are ignored.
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

class DealRefreshTask extends AsyncCacheTask {
    final DealListFragment fragment;

    DealRefreshTask(DealListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onCache(HashMap map) {

    }

    @Override
    public void onResult(HashMap map) {
        // The new-order flag is cleared even when the map is null, and with a null map the refresh
        // indicator is left as it is.
        AppPrefs.setNewOrderInfoFlag(0);
        if (map != null) {
            fragment.listView.onRefreshComplete();
            Integer completeValue = (Integer) map.get("all");
            // Footer state STATE_HIDDEN only when "all" is 1 and AppPrefs reports all orders
            // loaded. Otherwise the state is STATE_LOAD_MORE.
            if (completeValue == 1
                    && AppPrefs.isLoadOrdersOver()) {
                fragment.listView.setFooterState(LoadableListView.STATE_HIDDEN);
            } else {
                fragment.listView.setFooterState(LoadableListView.STATE_LOAD_MORE);
            }
        }
    }

    @Override
    public HashMap doInBackground() throws Exception {
        long upadteTime = OrderDao.getInstance().getLatestUpdateTime(fragment.getActivity());
        int acquireSize;
        // A time of 0 means nothing is stored yet, so only a first page of 20 is requested.
        // Otherwise the size is close to Integer.MAX_VALUE, so every newer entry is fetched in one
        // call.
        if (upadteTime == 0) {
            acquireSize = 20;
        } else {
            acquireSize = Integer.MAX_VALUE - 10;
        }
        BalanceQuery query = new BalanceQuery(upadteTime, Long.MAX_VALUE, acquireSize);
        return AccountRepository.getProvider().fetchBalanceDetails(fragment.getActivity(), query);
    }

    @Override
    protected void handleError(Exception e) {
        // Stops the refresh indicator on failure and leaves the footer unchanged.
        fragment.listView.onRefreshComplete();
    }
};
