package com.fentadex.logistics.consignor.cargo.choosecity;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;

/**
 * The city-table place behind a place of the picker.
 */
public class PlaceConverter {

    /**
     * A county place gives its county, or its city for the whole-city entry (code "-2"); a
     * delegate place gives the place it stands for; any other place gives null.
     */
    public static CityInfo toCityInfo(PlacePicker.Place place) {
        CityInfo cityInfo = null;
        if (place instanceof CountyPlace) {
            cityInfo = ((CountyPlace) place).getCounty();
            if (RegionPlaceAdapter.WHOLE_CITY_CODE.equals(cityInfo.getCode())) {
                cityInfo = ((CountyPlace) place).getCity();
            }
        } else if (place instanceof DelegatePlace) {
            cityInfo = ((DelegatePlace) place).getPlaceDelegate();
        }
        return cityInfo;
    }
}
