package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;

import com.fentadex.commonbusiness.citychooser.CityInfo;

import app.confirm.City;

/**
 * Finds the city of the city table that a position lies in, through ReverseGeoLocator.
 */
public class CityLocator {

    public interface OnCityLocatedListener {
        /**
         * Gets null when no city of the table matches the position.
         */
        void onCityLocated(CityInfo city);
    }

    private final ReverseGeoLocator geoLocator;

    public CityLocator(Activity activity) {
        geoLocator = new ReverseGeoLocator(activity);
    }

    /**
     * The listener is called only when the position is valid (both values above 0), as
     * ReverseGeoLocator requires.
     */
    public void locate(double latitude, double longitude, final OnCityLocatedListener listener) {
        geoLocator.locateAddress(longitude, latitude, new ReverseGeoLocator.AddressCallback() {
            @Override
            public void onAddressResolved(City city) {
                if (listener == null) {
                    return;
                }
                if (city == null) {
                    listener.onCityLocated(null);
                } else {
                    listener.onCityLocated(new CityInfo(city.getId(), city.getName(), city.getName(),
                            city.getDeep(), city.getParentId()));
                }
            }
        });
    }
}
