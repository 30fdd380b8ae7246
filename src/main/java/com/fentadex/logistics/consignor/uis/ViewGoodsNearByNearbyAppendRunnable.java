package com.fentadex.logistics.consignor.uis;

import java.util.HashMap;
import java.util.List;

import app.model.SubscribeMessage;

class ViewGoodsNearByNearbyAppendRunnable implements Runnable {
    final ViewGoodsNearByActivity.NearbyCountTask task;
    final HashMap map;

    ViewGoodsNearByNearbyAppendRunnable(ViewGoodsNearByActivity.NearbyCountTask task, HashMap map) {
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {
        // Runs on the UI thread and appends the next page (load more) to the nearby adapter's
        // existing rows.
        task.activity.nearbyAdapter.appendItems((List<SubscribeMessage>) map.get("data"));
    }
}
