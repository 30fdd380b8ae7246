/* Stand-in for the Baidu map SDK: ReverseGeoCodeResult, the address found for a point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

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
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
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

    /** The places found around the point; null when nothing was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
