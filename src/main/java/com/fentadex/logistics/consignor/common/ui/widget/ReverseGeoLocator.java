/*
 * Wraps the map SDK's GeoCoder to turn a longitude/latitude pair into a City from CityRepository
 * and an address string. Two entry points share one GeoCoder and one result handler. locateAddress
 * feeds AddressCallback, while locateWithCallback feeds LocationCallback under a request id with a
 * 60-second timeout. The result handler resolves the city, cancels the timeout and notifies
 * whichever callbacks are set. If no result arrives, LocationTimeoutTask reads and clears the
 * package-private requestId and locationCallback.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import app.confirm.City;
import app.region.CityRepository;

/**
 * 逆地址编码
 */
public class ReverseGeoLocator implements OnGetGeoCoderResultListener {
    private GeoCoder geoCoder;
    private Context context;
    private AddressCallback addressCallback;
    /**
     * Pending per-request callback. It is cleared once answered or timed out, so each request
     * reports once.
     */
    LocationCallback locationCallback;
    long requestId = 0L;
    /**
     * Bound to the Looper of the thread that builds this object, which is where the timeout task
     * runs.
     */
    private Handler handler = new Handler();
    private Runnable timeoutTask = new LocationTimeoutTask(this);

    public ReverseGeoLocator(Context context) {
        this.context = context;
        this.geoCoder = GeoCoder.newInstance();
        this.geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * If either coordinate is zero or negative, it returns false and starts no lookup. A null
     * callback keeps any earlier AddressCallback, which then receives this result too.
     */
    public boolean locateAddress(double lon, double lat, AddressCallback addressCallback) {
        if (lon > 0 && lat > 0) {
            // LatLng takes latitude first: lon 116.4 and lat 39.9 become LatLng(39.9, 116.4).
            reverseGeocode(new LatLng(lat, lon));
            if (addressCallback != null) {
                this.addressCallback = addressCallback;
            }
            return true;
        } else return false;
    }

    /**
     * Valid coordinates with a null callback return true without starting any lookup. Invalid
     * coordinates return false and, when a callback is given, answer it at once with the
     * invalid-location string.
     */
    public boolean locateWithCallback(long requestId, double lon, double lat, LocationCallback callback) {
        if (lon > 0 && lat > 0) {
            if (callback != null) {
                this.requestId = requestId;
                this.locationCallback = callback;
                reverseGeocode(new LatLng(lat, lon));
                // LocationTimeoutTask answers with an empty address if no result removes it within
                // 60 000 ms.
                handler.postDelayed(timeoutTask, 1000 * 60);
            }
            return true;
        } else {
            if (callback != null) {
                callback.onLocated(requestId, context.getString(R.string.location_info_invalidate));
            }
        }
        return false;
    }

    private void reverseGeocode(LatLng location) {
        this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // With a null result both callbacks still fire, with a null city and an empty address.
        City currentCity = null;
        String currentAddress = "";
        if (result != null) {
            if (result.getAddressDetail() != null) {
                // The timeout is cancelled here only when the address detail is present. Otherwise
                // it is cancelled below if a location callback is pending.
                handler.removeCallbacks(timeoutTask);
                final ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                if (addressDetail != null) {
                    final String province = addressDetail.province;
                    final String city = addressDetail.city;
                    final String district = addressDetail.district;
                    // An empty city name falls back to the district; for example, city "" with
                    // district D gives probablyCity D.
                    final String probablyCity = TextUtils.isEmpty(city) ? district : city;
                    currentCity = CityRepository.getInstance(context)
                            .findCityByPrefix(province, probablyCity, district);
                }
            }
            if (result.getAddress() != null) {
                currentAddress = result.getAddress();
            }
            else {
                currentAddress = "";
            }
        } else {
            // Throws and catches at once only to log a stack trace. Execution then carries on to
            // the callbacks.
            try {
                throw new NetworkConnectionException();
            } catch (NetworkConnectionException e) {
                e.printStackTrace();
            }
        }

        if(addressCallback != null) {
            addressCallback.onAddressResolved(currentCity);
        }
        if(locationCallback != null) {
            handler.removeCallbacks(timeoutTask);
            // The field is cleared before the call, so a callback that starts a new
            // locateWithCallback keeps its new callback. requestId is not reset here.
            final LocationCallback callback = locationCallback;
            locationCallback = null;
            callback.onLocated(requestId, currentAddress);
        }
    }

    public static interface AddressCallback {
        public void onAddressResolved(City city);
    }

    public static interface LocationCallback {
        public void onLocated(Long requestId, String address);
    }
}
