/*
 * Runnable that opens SoftwareGuideActivity for a result with request code 1, so the welcome
 * activity's onActivityResult sees its outcome under that code.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;

class StartSoftwareGuideTask implements Runnable {
	final WelcomeActivity welcomeActivity;

	StartSoftwareGuideTask(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void run() {
		Intent softwareGuideIntent = new Intent(
				welcomeActivity.getBaseContext(),
				SoftwareGuideActivity.class);
		welcomeActivity.startActivityForResult(
				softwareGuideIntent, 1);
	}
}
