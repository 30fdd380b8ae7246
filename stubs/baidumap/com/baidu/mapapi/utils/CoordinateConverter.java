/* Stand-in for the Baidu map SDK: CoordinateConverter. The stand-in map draws points in the very
 * coordinates it is given, so converting into map coordinates keeps the values as they are. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        GPS, COMMON
    }

    private CoordType from = CoordType.COMMON;
    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.source = latLng;
        return this;
    }

    /** Null when no coordinate was given. */
    public LatLng convert() {
        if (source == null) {
            return null;
        }
        return new LatLng(source.latitude, source.longitude);
    }
}
