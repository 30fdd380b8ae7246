/*
 * Shows a received location on a map. launch packs latitude, longitude and address into the
 * intent, and onCreate reads them back and shows the address. Once the map has loaded,
 * showCurrentLocation requests the device position. A successful fix adds a centered pin at the
 * device position; in every case a bottom-anchored marker is then placed on the target and the map
 * animates to it.
 */
package com.lorvonix.lib.im.sendpos;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.LocationManager;

import app.util4.GpsCoordinateConverter;

public class ShowMapActivity extends CommonActivity {

    /**
     * Extra keys shared by launch and onCreate.
     */
    private static final String KEY_LAT = "key.lat";
    private static final String KEY_LON = "key.lon";
    private static final String KEY_ADDR = "key.addr";

    private MapView mapView;
    private LatLng targetLocation;

    public static void launch(
            Context context,
            double latitude,
            double longitude,
            String address) {
        Intent intent = new Intent(context, ShowMapActivity.class);
        intent.putExtra(KEY_LAT, latitude);
        intent.putExtra(KEY_LON, longitude);
        intent.putExtra(KEY_ADDR, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);

        mapView = (MapView) findViewById(R.id.map_show_map);
        mapView.showZoomControls(false);
        TextView tvAddr = (TextView) findViewById(R.id.tv_addr);
        mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mapView.getMap().setMapStatus(msu);

        // A missing extra falls back to -1 for that coordinate, e.g. no latitude gives LatLng(-1,
        // longitude).
        double latitude = getIntent().getDoubleExtra(KEY_LAT, -1);
        double longitude = getIntent().getDoubleExtra(KEY_LON, -1);
        targetLocation = new LatLng(latitude, longitude);
        tvAddr.setText(getIntent().getStringExtra(KEY_ADDR));
        // The markers and the move wait for the map to load.
        mapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                showCurrentLocation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * The map's lifecycle calls run after super on resume, and before super on pause and destroy.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void showCurrentLocation() {
        LocationManager.requestLocation(this, new LocationListener() {
            @Override
            public void onLocationResult(LocationInfo locationInfo) {
                if (locationInfo.isSuccess()) {
                    // Only the device fix goes through convert; the target coordinates are used as
                    // received.
                    LatLng latLng = GpsCoordinateConverter.convert(
                            new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                    addMarker(latLng, R.drawable.icon_send_pos_pin, 0.5f, 0.5f);
                }

                // Runs whether or not the fix succeeded, so the target is shown even when locating
                // fails.
                addMarker(targetLocation, R.drawable.icon_send_pos_location);
                moveMapTo(targetLocation);
            }
        });
    }

    /**
     * Re-centers on the target with animation; the device position is not revisited.
     */
    public void recoverPosition(View view) {
        moveMapTo(targetLocation);
    }


    public void onClickShowMapBack(View view) {
        onBackPressed();
    }


    public void moveMapTo(LatLng latLng) {
        moveMapTo(latLng, true);
    }

    public void moveMapTo(LatLng latLng, boolean animated) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);

        if (!animated) {
            mapView.getMap().setMapStatus(msu);
        } else {
            mapView.getMap().animateMapStatus(msu);
        }
    }

    /**
     * Anchor 0.5, 1.0 puts the bottom center of the icon on the point; the four-argument form lets
     * the device pin be centered instead.
     */
    public void addMarker(LatLng latLng, @DrawableRes int icon) {
        addMarker(latLng, icon, 0.5f, 1.0f);
    }

    public void addMarker(LatLng latLng, @DrawableRes int icon, float anchorX, float anchorY) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(icon);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .anchor(anchorX, anchorY)
                .icon(bitmap);
        mapView.getMap().addOverlay(option);
    }
}
