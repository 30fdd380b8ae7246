package com.fentadex.logistics.consignor.uis;

import java.util.HashMap;
import java.util.List;

import app.model.SubscribeMessage;

class ViewGoodsNearByLocalAppendRunnable implements Runnable {
    final ViewGoodsNearByActivity.LocalCountTask task;
    final HashMap map;

    ViewGoodsNearByLocalAppendRunnable(ViewGoodsNearByActivity.LocalCountTask task, HashMap map) {
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {
        // Runs on the UI thread and appends the next page (load more) to the local adapter's
        // existing rows.
        task.activity.localAdapter.appendItems((List<SubscribeMessage>) map.get("data"));
    }
}
