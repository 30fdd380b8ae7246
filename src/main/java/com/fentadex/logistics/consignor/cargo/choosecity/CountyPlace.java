package com.fentadex.logistics.consignor.cargo.choosecity;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;

/**
 * 选到区县一级的地点：区县和它所在的城市。
 */
public class CountyPlace extends PlacePicker.DefaultPlace {

    private final CityInfo city;
    private final CityInfo county;

    public CountyPlace(CityInfo city, CityInfo county) {
        this.city = city;
        this.county = county;
        setType(COUNTY);
        setCode(county.getCode());
        setName(county.getShortName());
    }

    public CityInfo getCity() {
        return city;
    }

    public CityInfo getCounty() {
        return county;
    }
}
