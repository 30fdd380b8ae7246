/*
 * Posts one position fix as a JSON body with keys lon, lat and cityId to the postPos URL on its
 * own thread, keeping the network call off the caller's thread.
 */
package com.fentadex.logistics.consignor.service;

import org.json.JSONObject;

import api.UrlPaths;
import app.config.NetworkClient;

/**
 * 经纬度上传线程
 */
class LocationUploadThread extends Thread {

	final LocationService owner;
	final double longitude;
	final double latitude;
	final int cityId;

	LocationUploadThread(LocationService owner, double longitude, double latitude, int cityId) {
		super();
		this.owner = owner;
		this.longitude = longitude;
		this.latitude = latitude;
		this.cityId = cityId;
	}

	@Override
	public void run() {
		JSONObject body = new JSONObject();
		try {
			body.put("lon", longitude);
			body.put("lat", latitude);
			body.put("cityId", cityId);
			// Any exception from building the body or posting is printed and dropped; the fix is
			// not retried or queued.
			NetworkClient.getInstance().postJson(UrlPaths.postPosUrl(),
					body, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
