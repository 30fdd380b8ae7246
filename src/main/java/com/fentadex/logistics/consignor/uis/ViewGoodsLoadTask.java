/*
 * loadCount fetches the page between startIndex and endIndex, logs a page view, and posts the rows
 * to the UI thread through ViewGoodsApplyRunnable. It returns cityFlag, which onCountResult uses
 * to choose between finishing the refresh and loading the cache flag.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import java.util.HashMap;

import app.consignor.api.GoodsService;
import task.CountAsyncTask;

/**
 * Loads the next page of goods for the activity's route and subscription, appending it to what the
 * adapter shows.
 */
class ViewGoodsLoadTask extends CountAsyncTask {
    final ViewGoodsActivity activity;

    ViewGoodsLoadTask(ViewGoodsActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    protected void afterCountResult(Integer cityFlag) {
        activity.updateFooter();
    }

    @Override
    protected void onCountResult(Integer cityFlag) {
        // A cityFlag of 0 ends the refresh and shows the list or empty view; any other value calls
        // loadCacheFlag instead.
        if (cityFlag == 0) {
            activity.goodsList.onRefreshComplete();
            activity.updateFooter();
            activity.showListOrEmpty();
        } else {
            activity.loadCacheFlag();
        }
    }

    @Override
    protected void onError(Exception error) {
    }


    @Override
    protected int loadCount() throws Exception {

        HashMap goodMap = GoodsService.getInstance().loadMoreGoods(activity.getBaseContext(), activity.startIndex, activity.endIndex, activity.subId, 0);

        // A missing requestId is logged as an empty string.
        activity.logPageView(goodMap.get("requestId") == null ? "" : (String) goodMap.get("requestId"), activity.startIndex, activity.endIndex, false);

        final Integer cityFlag = (Integer) goodMap.get("cityFlag");

        activity.runOnUiThread(new ViewGoodsApplyRunnable(this, goodMap));
        return cityFlag;
    }
}
