/* Stand-in for the Baidu map SDK: MapStatusUpdate, a change of centre and/or zoom made by
 * MapStatusUpdateFactory. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    LatLng target;
    Float zoom;
    LatLngBounds bounds;
    int scrollX;
    int scrollY;

    MapStatusUpdate() {
    }

    MapStatus apply(MapStatus current, MapView view) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? zoom : current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newZoom = view.zoomToFit(bounds, newZoom);
        }
        if ((scrollX != 0 || scrollY != 0) && newTarget != null) {
            newTarget = view.offset(newTarget, newZoom, scrollX, scrollY);
        }
        return new MapStatus(newTarget, newZoom);
    }
}
