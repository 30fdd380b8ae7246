package com.fentadex.logistics.consignor.uis;

import java.util.HashMap;
import java.util.List;

import app.model.SubscribeMessage;

class ViewGoodsNearByNearbyReplaceRunnable implements Runnable {
    final ViewGoodsNearByActivity.NearbyGoodsTask task;
    final HashMap map;

    ViewGoodsNearByNearbyReplaceRunnable(ViewGoodsNearByActivity.NearbyGoodsTask task, HashMap map) {
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {
        // Runs on the UI thread and replaces the nearby adapter's rows with the refreshed first
        // page.
        task.activity.nearbyAdapter.setItems((List<SubscribeMessage>) map.get("data"));
    }
}
