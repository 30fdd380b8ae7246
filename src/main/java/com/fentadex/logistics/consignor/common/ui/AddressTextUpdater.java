/*
 * Runs on the UI thread and puts a reverse-geocoded address into the order screen's location text.
 * When the address is null or empty, it shows a fixed fallback message instead.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.text.TextUtils;

class AddressTextUpdater implements Runnable {
	final GeoCallbackListener geoListener;
	final String address;

	AddressTextUpdater(GeoCallbackListener listener, String ad) {
		this.geoListener = listener;
		this.address = ad;
	}

	public void run() {
		if (!TextUtils.isEmpty(this.address)) {
			geoListener.locateTask.orderActivity.locationText.setText(this.address);
		} else {
			geoListener.locateTask.orderActivity.locationText.setText("无法解析位置");
		}
	}
}
