/*
 * On a worker thread, opens the city database and, if AppPrefs records a newer place update time
 * than the local data holds, asks the service to refresh from the local time.
 */
package com.fentadex.logistics.consignor.service;

import com.fentadex.logistics.consignor.model.provider.CityDatabase;

import app.model.AppPrefs;
import app.provider.SortedEntryDao;

class PlaceDbUpdateTask extends Thread {
	final PlaceDBManagerService service;

	PlaceDbUpdateTask(PlaceDBManagerService placeDBManagerService) {
		super();
		service = placeDBManagerService;
	}

	@Override
	public void run() {
		CityDatabase.openCityDatabase(service.context);

		long latestUpdateTime = SortedEntryDao.getInstance().getLatestUpdateTime(service.context);

		// With prefs at 2000 and a local latest time of 1500, refreshPlacesDelayed(1500) is
		// called; at 1500 or below nothing runs.
		if (AppPrefs.getPlaceMaxUpdateTime() > latestUpdateTime) {
			service.refreshPlacesDelayed(latestUpdateTime);
		}
	}
}
