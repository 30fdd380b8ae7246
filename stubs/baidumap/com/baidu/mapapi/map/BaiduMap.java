/* Stand-in for the Baidu map SDK: BaiduMap, the map behind a MapView. It keeps the overlays, the
 * shown info window and the map status (centre and zoom) that the caller sets, lets its MapView
 * draw them, and tells the caller's listeners about status changes, taps and marker taps. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mapView;
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private int mapType = MAP_TYPE_NORMAL;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    OnMapLoadedCallback mapLoadedCallback;
    OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.refresh();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        mapView.refresh();
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
        mapView.refresh();
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
        mapView.refresh();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(mapStatus);
        }
        mapStatus = update.apply(mapStatus, mapView);
        mapView.refresh();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(mapStatus);
            statusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    /** The stand-in does not animate: the new status is set once the call has returned, as an
     * animation ends after it. */
    public void animateMapStatus(final MapStatusUpdate update) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setMapStatus(update);
            }
        });
    }

    /** Moves the centre while the map is dragged; the finish callback follows on release. */
    void dragTo(LatLng target, boolean finished) {
        if (statusChangeListener != null && !finished) {
            statusChangeListener.onMapStatusChangeStart(mapStatus);
        }
        mapStatus = new MapStatus(target, mapStatus.zoom);
        mapView.refresh();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(mapStatus);
            if (finished) {
                statusChangeListener.onMapStatusChangeFinish(mapStatus);
            }
        }
    }

    /** The point the view centres on: the status target, else the first overlay's point. */
    LatLng center() {
        if (mapStatus.target != null) {
            return mapStatus.target;
        }
        for (Overlay overlay : overlays) {
            if (overlay.anchorPoint() != null) {
                return overlay.anchorPoint();
            }
        }
        return infoWindow != null ? infoWindow.position : null;
    }

    void onLoaded() {
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }
}
