/*
 * loadList fetches goods for startIndex to endIndex through refreshGoods and logs a page view. It
 * posts a non-null data list to the UI thread through ViewGoodsPagedApplyRunnable and returns
 * cityFlag. beforeListResult then calls loadCacheFlag, and onListResult ends the refresh in both
 * branches.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import app.consignor.api.GoodsService;
import app.model.SubscribeMessage;
import com.fentadex.logistics.consignor.R;
import task.AsyncListTask;

/**
 * Refreshes goods for the current range and puts the first page in place of the adapter's rows.
 */
class ViewGoodsPagedLoadTask extends AsyncListTask {
    final ViewGoodsActivity activity;

    ViewGoodsPagedLoadTask(ViewGoodsActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    public void beforeListResult(Integer cityFlag) {
        activity.loadCacheFlag();
    }

    @Override
    public void onListResult(Integer cityFlag) {
        // A cityFlag of 0 shows the list or empty view; any other value only updates the empty
        // state and footer.
        if (cityFlag == 0) {
            activity.goodsList.onRefreshComplete();
            activity.updateFooter();
            activity.showListOrEmpty();
        } else {
            activity.goodsList.onRefreshComplete();
            activity.updateEmptyState();
            activity.updateFooter();
        }
    }

    @Override
    protected void onError(Exception error) {
    }

    @Override
    protected void onListError(Exception error) {
        // A failed load still ends the refresh indicator, recomputes the empty state and footer,
        // and shows a short refresh-failed toast.
        activity.goodsList.onRefreshComplete();
        activity.updateEmptyState();
        activity.updateFooter();
        Toast.makeText(activity, R.string.fail_refresh, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int loadList() throws Exception {

        HashMap goodsMap = GoodsService.getInstance().refreshGoods(activity.getBaseContext(), activity.startIndex, activity.endIndex, activity.subId, 0);

        activity.logPageView(goodsMap.get("requestId") == null ? "" : (String) goodsMap.get("requestId"), activity.startIndex, activity.endIndex, false);

        List<SubscribeMessage> list = (List<SubscribeMessage>) goodsMap.get("data");

        // A null data list leaves the current rows unchanged, but cityFlag is still returned.
        if (list != null) {
            activity.runOnUiThread(new ViewGoodsPagedApplyRunnable(this, list));
        }

        return (Integer) goodsMap.get("cityFlag");
    }
}
