package com.fentadex.logistics.consignor.cargo.choosecity;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and counties of the city table for the PlacePicker. The county column starts
 * with a whole-city entry (code "-2"), which stands for the city itself.
 */
public class RegionPlaceAdapter implements PlacePicker.PlaceLoader {

    public static final String WHOLE_CITY_CODE = "-2";

    private final CityManager cityManager;

    public RegionPlaceAdapter(Context context, boolean isStartPlace) {
        this.cityManager = CityManager.getInstance(context);
    }

    @Override
    public List<PlacePicker.Place> getProvinces() {
        return toPlaces(cityManager.searchByLevel("1", ""));
    }

    @Override
    public List<PlacePicker.Place> getCities(String province) {
        return toPlaces(cityManager.getChildren(province));
    }

    @Override
    public List<PlacePicker.Place> getCounties(String city) {
        List<PlacePicker.Place> places = new ArrayList<>();
        CityInfo cityInfo = cityManager.getCity(com.lorvonix.lib.util.NumberUtil.toInt(city));
        if (cityInfo == null) {
            return places;
        }
        CityInfo wholeCity = new CityInfo(WHOLE_CITY_CODE, "全市", "全市", "3", city);
        List<CityInfo> counties = new ArrayList<>();
        counties.add(wholeCity);
        List<CityInfo> children = cityManager.getChildren(city);
        if (children != null) {
            counties.addAll(children);
        }
        for (int i = 0; i < counties.size(); i++) {
            CountyPlace place = new CountyPlace(cityInfo, counties.get(i));
            place.setPos(i);
            places.add(place);
        }
        return places;
    }

    /**
     * The place above the given one: the province of a city, the city of a county.
     */
    @Override
    public PlacePicker.Place getPlace(String distCode) {
        CityInfo place = cityManager.getCity(com.lorvonix.lib.util.NumberUtil.toInt(distCode));
        CityInfo parent = place == null ? null : cityManager.getParent(place);
        if (parent == null) {
            return null;
        }
        DelegatePlace delegatePlace = new DelegatePlace(parent);
        delegatePlace.setType("1".equals(parent.getDeep()) ? PlacePicker.Place.PROVINCE : PlacePicker.Place.CITY);
        return delegatePlace;
    }

    private static List<PlacePicker.Place> toPlaces(List<CityInfo> cities) {
        List<PlacePicker.Place> places = new ArrayList<>();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                DelegatePlace place = new DelegatePlace(cities.get(i));
                place.setPos(i);
                places.add(place);
            }
        }
        return places;
    }
}
