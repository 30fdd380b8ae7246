package com.fentadex.logistics.consignor.common.ui.widget;

import android.text.TextUtils;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.lbs.LocationInfo;

import app.confirm.City;
import app.region.CityRepository;

/**
 * Finds the place of the city table that a located address lies in, the way ReverseGeoLocator
 * does for a reverse-geocoded address.
 */
public class CityResolver {

    /**
     * Null when no place of the table matches the province, city and district.
     */
    public static CityInfo resolve(LocationInfo locationInfo) {
        final String province = locationInfo.getProvince();
        final String city = locationInfo.getCity();
        final String district = locationInfo.getDistrict();
        final String probablyCity = TextUtils.isEmpty(city) ? district : city;
        City found = CityRepository.getInstance(LogisticsConsignorApplication.getInstance())
                .findCityByPrefix(province, probablyCity, district);
        if (found == null) {
            return null;
        }
        return new CityInfo(found.getId(), found.getName(), found.getName(), found.getDeep(), found.getParentId());
    }
}
