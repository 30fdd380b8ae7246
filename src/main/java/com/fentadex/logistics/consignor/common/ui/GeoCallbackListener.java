/*
 * Receives reverse-geocoding results for the order screen and posts the matching address to the UI
 * thread through AddressTextUpdater.
 */
package com.fentadex.logistics.consignor.common.ui;

import app.util4.Logger;

import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

class GeoCallbackListener implements ReverseGeoLocator.LocationCallback {
	final LocateOrderTask locateTask;

	GeoCallbackListener(LocateOrderTask task) {
		this.locateTask = task;
	}

	@Override
	public void onLocated(Long id, String address) {
		Logger.info("GEO", "get callback:" + id + ",info:" + address);
		// Only a result whose id equals the activity's current geoRequestId is shown. Results for
		// any other id are logged and dropped, so a stale lookup cannot overwrite the text.
		if (id.longValue() == locateTask.orderActivity.geoRequestId.longValue()) {
			locateTask.orderActivity.runOnUiThread(new AddressTextUpdater(GeoCallbackListener.this, address));
		}
	}
}
