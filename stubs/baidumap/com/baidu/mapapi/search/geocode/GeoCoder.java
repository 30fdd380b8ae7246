/* Stand-in for the Baidu map SDK: GeoCoder. A reverse geocode asks the device's own geocoder
 * service (android.location.Geocoder, through the context given to SDKInitializer) for the point
 * the caller gives, and answers through the listener on the calling thread's looper, after the
 * call returns; the places found around the point come as its POI list. Without a context, a
 * geocoder service or an address, the answer is a result with error RESULT_NOT_FOUND and no
 * address. */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private final Handler handler;
    private boolean destroyed;

    private GeoCoder() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = lookUp(option.location);
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("deprecation")
    private static ReverseGeoCodeResult lookUp(LatLng location) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return new ReverseGeoCodeResult(location, null, null, null);
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 10);
            if (found == null || found.isEmpty()) {
                return new ReverseGeoCodeResult(location, null, null, null);
            }
            Address address = found.get(0);
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = address.getAdminArea();
            detail.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
            detail.district = address.getSubLocality();
            detail.street = address.getThoroughfare();
            detail.streetNumber = address.getSubThoroughfare();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            List<PoiInfo> pois = new ArrayList<>();
            for (Address place : found) {
                PoiInfo poi = new PoiInfo();
                poi.name = place.getFeatureName();
                poi.address = place.getAddressLine(0);
                poi.location = place.hasLatitude() && place.hasLongitude()
                        ? new LatLng(place.getLatitude(), place.getLongitude()) : location;
                pois.add(poi);
            }
            return new ReverseGeoCodeResult(location, text.toString(), detail, pois);
        } catch (Exception e) {
            return new ReverseGeoCodeResult(location, null, null, null);
        }
    }
}
