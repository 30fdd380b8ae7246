/*
 * Positive-button handler that exits the app and then broadcasts a download request for the other
 * client app, using the stored download URL.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;

import app.model.AppPrefs;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class WelcomeDownloadCallback implements AlertDialog2.PositiveCallback {
	final WelcomeActivity welcomeActivity;

	WelcomeDownloadCallback(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void onPositive() {
		LogisticsConsignorApplication.getInstance().exitApp();
		// The action is the package name plus .action.download_service, so only a receiver
		// registered for that package-scoped action gets the title, msg and url extras.
		String action = welcomeActivity.getBaseContext().getPackageName()
				+ ".action.download_service";
		Intent downloadIntent = new Intent(action);
		downloadIntent.putExtra("title", "正在下载安途车主端！");
		downloadIntent.putExtra("msg", "正在下载安途车主端");
		downloadIntent.putExtra("url",
				AppPrefs.getOtherClientDownloadUrl());

		welcomeActivity.sendBroadcast(downloadIntent);
	}
}
