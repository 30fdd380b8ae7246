/*
 * Fetches the next goods page for the mode fixed at creation and appends it to that mode's
 * adapter. loadCount posts ShowGoodsListRunnable to reveal the list, calls loadMoreGoodsPage with
 * its refresh argument set to false, logs the search, appends any data and returns the city flag.
 * onCountResult then clears that mode's refreshing flag and either hands a flag of 0 to the
 * fallback logic or rereads the has-more flags; afterCountResult updates the footer.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.CountAsyncTask;

import java.util.HashMap;

class LoadMoreGoodsTask extends CountAsyncTask {

    final FindGoodsFragment fragment;
    final FindGoodsFragment.ListMode mode;

    LoadMoreGoodsTask(FindGoodsFragment fragment, Activity activity, FindGoodsFragment.ListMode mode) {
        super(activity);
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    protected void afterCountResult(Integer result) {
        fragment.updateLoadMoreState();
    }

    @Override
    protected void onCountError(Exception e) {

    }

    @Override
    protected void onCountResult(Integer result) {
        if (mode == FindGoodsFragment.ListMode.nearby) {
            fragment.nearbyRefreshing = false;
        } else {
            fragment.localRefreshing = false;
        }
        // A city flag of 0 ends the refresh indicator and lets showFallbackFragment decide, which
        // shows the fallback only for an empty local list.
        if (result == 0) {
            fragment.goodsList.onRefreshComplete();
            fragment.updateLoadMoreState();
            fragment.showFallbackFragment();
        } else {
            fragment.loadHasMoreFlags();
        }
    }

    @Override
    protected int loadCount() throws Exception {
        fragment.getActivity().runOnUiThread(
                new ShowGoodsListRunnable(this));

        int cityFlag = 0;
        if (mode == FindGoodsFragment.ListMode.nearby) {
            HashMap<String, Object> map = GoodsManager
                    .getInstance().loadMoreGoodsPage(fragment.getActivity(), fragment.cityId, fragment.pageNo, fragment.truckType, 0, fragment.truckLength, false,
                            true);
            // Double.parseDouble needs a numeric truckLength; a missing requestId is logged as an
            // empty string.
            fragment.sendSearchGoodsLog((String) (map.get("requestId") == null ? "" : map.get("requestId")), fragment.cityId, fragment.pageNo, Double.parseDouble(fragment.truckLength), fragment.truckType, true);
            if (map.get("data") != null) {
                Object goodsList = map.get("data");
                fragment.appendGoodsData(goodsList, true);
            }
            // The cityFlag entry is unboxed, so a map without it throws out of loadCount after the
            // data has already been appended.
            cityFlag = (Integer) map.get("cityFlag");
        } else {
            HashMap<String, Object> map = GoodsManager
                    .getInstance().loadMoreGoodsPage(fragment.getActivity(), fragment.cityId, fragment.pageNo, fragment.truckType, 0, fragment.truckLength, false,
                            false);
            fragment.sendSearchGoodsLog(map.get("requestId") == null ? "" : (String) map.get("requestId"), fragment.cityId, fragment.pageNo, Double.parseDouble(fragment.truckLength), fragment.truckType, false);
            if (map.get("data") != null) {
                Object goodsList = map.get("data");
                fragment.appendGoodsData(goodsList, false);
            }
            cityFlag = (Integer) map.get("cityFlag");
        }
        return cityFlag;
    }

}
