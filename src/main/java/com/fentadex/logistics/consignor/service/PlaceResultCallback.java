/*
 * Takes the city from a reverse-geocoding lookup, records its id on the owning LocationService (0
 * when none was found) and wakes the owner's handler with message 0.
 */
package com.fentadex.logistics.consignor.service;

import app.confirm.City;
import app.model.AppPrefs;

import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

/**
 * 发送逆地址编码请求结束后，处理返回的城市
 */
class PlaceResultCallback implements ReverseGeoLocator.AddressCallback {
	final LocationService owner;

	PlaceResultCallback(LocationService owner) {
		this.owner = owner;
	}

	@Override
	public void onAddressResolved(City city) {
		owner.located = false;
		if (city != null) {
			AppPrefs.setLastCityId(Integer.valueOf(city.getId()));
			owner.locationState = Integer.valueOf(city.getId());
		} else {
			// With no city, AppPrefs keeps its previous last city id; only the owner's state drops
			// to 0.
			owner.locationState = 0;
		}
		owner.handler.sendEmptyMessage(0);
	}
}
