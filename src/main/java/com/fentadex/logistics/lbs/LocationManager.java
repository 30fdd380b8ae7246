package com.fentadex.logistics.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One-shot location: the newest position that the device's location service holds, with the
 * address of that position where a geocoder is present. The listener is called on the main
 * thread, with a failed LocationInfo when there is no position.
 */
public class LocationManager {

    public static void requestLocation(Context context, final LocationListener listener) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationInfo info = locate(appContext);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLocationResult(info);
                        }
                    }
                });
            }
        }).start();
    }

    private static LocationInfo locate(Context context) {
        LocationInfo info = new LocationInfo();
        Location location = null;
        try {
            android.location.LocationManager manager =
                    (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException e) {
            info.setSuccess(false);
            info.setErrorMessage("没有定位权限");
            return info;
        }
        if (location == null) {
            info.setSuccess(false);
            info.setErrorMessage("定位失败");
            return info;
        }
        info.setSuccess(true);
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setAccuracy(location.getAccuracy());
        info.setLocationTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
        info.setSdkMessage(location.getProvider());
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    info.setProvince(address.getAdminArea());
                    info.setCity(address.getLocality());
                    info.setDistrict(address.getSubLocality());
                    info.setStreet(address.getThoroughfare());
                    info.setStreetNumber(address.getSubThoroughfare());
                    info.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                }
            } catch (Exception e) {
                // The position stands without an address.
            }
        }
        return info;
    }
}
