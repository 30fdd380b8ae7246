/*
 * Hides any open info window when the map itself is tapped; point-of-interest taps return false,
 * which leaves them unconsumed.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
    final FriendPositionActivity activity;

    MapClickListener(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
