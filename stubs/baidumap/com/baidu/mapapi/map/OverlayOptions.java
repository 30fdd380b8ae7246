/* Stand-in for the Baidu map SDK: OverlayOptions, the description of an overlay. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();

    abstract LatLng anchorPoint();
}
