/* Stand-in for the Baidu map SDK: Overlay, something drawn on a BaiduMap (made from its
 * OverlayOptions by BaiduMap.addOverlay). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {

    BaiduMap map;
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    /** A point of the overlay, used to centre a map that has no status yet. */
    LatLng anchorPoint() {
        return options.anchorPoint();
    }
}
