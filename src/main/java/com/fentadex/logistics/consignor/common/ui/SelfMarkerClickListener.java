/*
 * Shows the info window only when the tapped marker is the activity's own marker, compared by
 * reference, and returns false in every case so the tap is never marked consumed.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class SelfMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final FriendPositionActivity activity;

    SelfMarkerClickListener(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            if (marker == activity.marker) {
                activity.baiduMap.showInfoWindow(activity.createInfoWindow(marker.getPosition()));
            }
        }
        return false;
    }
}
