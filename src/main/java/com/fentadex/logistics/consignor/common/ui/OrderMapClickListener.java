/*
 * Map click listener for the order screen. Both handlers do nothing, and onMapPoiClick always
 * returns false.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class OrderMapClickListener implements BaiduMap.OnMapClickListener {
    final ViewOrderInfoActivity activity;

    OrderMapClickListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
