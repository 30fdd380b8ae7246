package com.fentadex.logistics.consignor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.LocationManager;

import app.model.AppPrefs;

/**
 * Locates the device on each start, keeps the position (AppPrefs), resolves its city
 * (PlaceResultCallback keeps the city id) and then uploads position and city to the server
 * (LocationUploadThread). A start while a locate is running is ignored.
 */
public class LocationService extends Service {

    /** True while a locate (and its city lookup) is running. */
    boolean located = false;
    /** The city id of the last lookup; 0 when none was found. */
    int locationState = 0;
    private double longitude;
    private double latitude;
    private ReverseGeoLocator geoLocator;

    /** Message 0: the city lookup has finished, the position goes to the server. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                new LocationUploadThread(LocationService.this, longitude, latitude, locationState).start();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        geoLocator = new ReverseGeoLocator(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!located) {
            located = true;
            LocationManager.requestLocation(this, new LocationListener() {
                @Override
                public void onLocationResult(LocationInfo info) {
                    onLocated(info);
                }
            });
        }
        return START_NOT_STICKY;
    }

    private void onLocated(LocationInfo info) {
        if (!info.isSuccess()) {
            located = false;
            return;
        }
        longitude = info.getLongitude();
        latitude = info.getLatitude();
        AppPrefs.saveLocation(new double[]{longitude, latitude});
        if (!geoLocator.locateAddress(longitude, latitude, new PlaceResultCallback(this))) {
            // no city for a position outside the valid range; the position goes up without one
            located = false;
            locationState = 0;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
