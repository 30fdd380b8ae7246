/*
 * Runs ConsignorApi.syncCities on its own thread with the owning service's context and the id
 * given at construction; a failure is printed and nothing is retried.
 */
package com.fentadex.logistics.consignor.service;

import app.consignor.api.ConsignorApi;

class PlaceDbDelayedUpdateTask extends Thread {
	final PlaceDBManagerService service;
	final long placeId;

	PlaceDbDelayedUpdateTask(PlaceDBManagerService placeDBManagerService, long serviceId) {
		super();
		service = placeDBManagerService;
		placeId = serviceId;
	}

	@Override
	public void run() {
		try {
			ConsignorApi.getInstance().syncCities(
					service.context, placeId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
