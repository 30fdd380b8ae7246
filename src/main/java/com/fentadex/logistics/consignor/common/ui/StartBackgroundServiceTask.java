/*
 * Runnable for the welcome screen that sets hasNavigated to true before starting BackgroundService
 * with an explicit intent, so the flag is set even if the service start fails.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;

import com.fentadex.logistics.consignor.service.BackgroundService;

class StartBackgroundServiceTask implements Runnable {
	final WelcomeActivity welcomeActivity;

	StartBackgroundServiceTask(
			WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void run() {
		welcomeActivity.hasNavigated = true;
		Intent stickyService = new Intent();
		stickyService.setClass(welcomeActivity.getBaseContext(),
				BackgroundService.class);
		welcomeActivity.startService(stickyService);
	}
}
