package com.fentadex.logistics.consignor.uis;

import java.util.HashMap;
import java.util.List;

import app.model.SubscribeMessage;

class ViewGoodsNearByLocalReplaceRunnable implements Runnable {
    final ViewGoodsNearByActivity.LocalGoodsTask task;
    final HashMap map;

    ViewGoodsNearByLocalReplaceRunnable(ViewGoodsNearByActivity.LocalGoodsTask task, HashMap map) {
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {
        // Runs on the UI thread and replaces the local adapter's rows with the refreshed first
        // page.
        task.activity.localAdapter.setItems((List<SubscribeMessage>) map.get("data"));
    }
}
