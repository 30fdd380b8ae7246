package com.fentadex.logistics.consignor.cargo.choosecity;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;

/**
 * 直接代表一个城市表里的地点。
 */
public class DelegatePlace extends PlacePicker.DefaultPlace {

    private final CityInfo placeDelegate;

    public DelegatePlace(CityInfo placeDelegate) {
        this.placeDelegate = placeDelegate;
        setType(FULL_PLACE);
        setCode(placeDelegate.getCode());
        setName(placeDelegate.getShortName());
    }

    public CityInfo getPlaceDelegate() {
        return placeDelegate;
    }
}
