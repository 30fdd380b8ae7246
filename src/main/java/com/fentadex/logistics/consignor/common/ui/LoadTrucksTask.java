/*
 * Searches trucks in the background for the find trucks screen, using its start and end cities and
 * initial truck length and type. Afterwards it ends the pull-to-refresh and, on success, logs the
 * page view and refreshes the empty and list views.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.task.SimpleProgressTask;
import app.consignor.api.TruckListService;

/**
 * 查找车源界面异步加载车源的封装
 */
class LoadTrucksTask extends SimpleProgressTask {
    final FindTrucksActivity activity;

    LoadTrucksTask(FindTrucksActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected Object doBackgroudJob() throws Exception {
        return queryTruckData();
    }

    @Override
    protected void doPostJob(Exception e, Object result) throws Exception {
        onDataLoaded(e, (String) result);
    }

    @Override
    protected void dealUnhandleException(Exception e) {

    }

    protected String queryTruckData() throws Exception {
        return TruckListService.getInstance().searchTrucks(activity.getBaseContext(), activity.startCity,
                activity.endCity, activity.initialTruckLength, activity.initialTruckType);
    }

    protected void onDataLoaded(Exception ex, String response) throws Exception {
        // This runs before the error check, so the refresh indicator ends on failure too.
        activity.listView.onRefreshComplete();
        if (ex == null) {
            activity.logPageView(response);
            activity.updateEmptyView();
            activity.showListLoading();
        }
    }
}
