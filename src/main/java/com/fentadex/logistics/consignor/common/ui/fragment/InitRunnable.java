/*
 * Deferred setup run after the filter fragment resumes. When the start picker has no place, or has
 * a place whose code is "0", and AppPrefs holds a non-zero last city id, that city is loaded from
 * CityRepository into the picker and into the list's city id. The title and the scope button are
 * then refreshed.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;

class InitRunnable implements Runnable {
    final FindGoodsFilterFragment fragment;

    InitRunnable(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if ((fragment.startPicker.getCurrentPlace() == null || "0".equals(fragment.startPicker
                .getCurrentPlace().getCode()))
                && AppPrefs.getLastCityId() != 0) {
            City city = CityRepository.getInstance(fragment.getActivity()).queryCityByNumber(
                    AppPrefs.getLastCityId());
            fragment.startPicker.setCurrentPlace(city);
            fragment.goodsListFragment.setCityId(AppPrefs.getLastCityId());
        }
        fragment.updateTitle();
        fragment.refreshScopeButton();
    }
}
