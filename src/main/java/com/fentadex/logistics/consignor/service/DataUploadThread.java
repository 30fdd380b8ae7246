/*
 * Passes message to ConsignorApi.submitErrorLog with the fixed code "6" on its own thread; any
 * exception is only printed, so the caller never learns of a failure.
 */
package com.fentadex.logistics.consignor.service;

import app.consignor.api.ConsignorApi;

/**
 * 数据上传线程
 */
class DataUploadThread extends Thread {

	final LocationService owner;
	final String message;

	DataUploadThread(LocationService owner, String message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			ConsignorApi.getInstance().submitErrorLog(message, "6");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
