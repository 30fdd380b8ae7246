/* Stand-in for the Baidu map SDK: DotOptions, a filled circle of a pixel radius at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class DotOptions extends OverlayOptions {

    LatLng center;
    int color = 0xff000000;
    int radius = 5;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay(this);
    }

    @Override
    LatLng anchorPoint() {
        return center;
    }
}
