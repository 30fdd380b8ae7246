package com.fentadex.logistics.consignor.cargo.offshelve;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.CityManager;

import dict.TruckTypeDict;

/**
 * Display texts that the off-shelf list needs for its items: city names and truck type names.
 */
public class OffShelveDataLoader {

    private CityManager cityManager;
    private TruckTypeDict truckTypeDict;

    /**
     * @param force loads again even when already loaded
     */
    public void load(Context context, boolean force) {
        if (context == null) {
            return;
        }
        if (force || cityManager == null) {
            cityManager = CityManager.getInstance(context.getApplicationContext());
            truckTypeDict = TruckTypeDict.getInstance();
        }
    }

    public String getCityName(int code) {
        return cityManager == null ? "" : cityManager.getCityName(code);
    }

    public String getTruckTypeName(int truckType) {
        Object name = truckTypeDict == null ? null : truckTypeDict.lookup(Integer.valueOf(truckType));
        return name == null ? "" : (String) name;
    }
}
