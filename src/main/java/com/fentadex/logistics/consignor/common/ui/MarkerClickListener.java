/*
 * On any marker tap, shows an info window that the activity builds at that marker's position, and
 * returns true to mark the tap consumed.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final FriendPositionActivity activity;

    MarkerClickListener(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.baiduMap.showInfoWindow(activity.createInfoWindow(marker.getPosition()));
        return true;
    }
}
