/* Stand-in for the Baidu map SDK: ReverseGeoCodeResult, the address found for a point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
        this.error = addressDetail != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }

    public LatLng getLocation() {
        return location;
    }

    /** Null when nothing was found. */
    public String getAddress() {
        return address;
    }

    /** Null when nothing was found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
