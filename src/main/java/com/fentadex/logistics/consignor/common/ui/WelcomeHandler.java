/*
 * Maps the message codes posted to the welcome screen to its next step. 100 opens login
 * verification and 103 opens the login screen, both with request code 2. 101 opens the main tabs
 * with code 3, 102 loads user info, and 104 shows the login failure dialog. Other codes are
 * ignored.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.model.AppPrefs;

import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;

class WelcomeHandler extends Handler {
	final WelcomeActivity welcomeActivity;

	/**
	 * The no-argument Handler constructor binds this handler to the creating thread's Looper, so
	 * it must be built on a thread that has one.
	 */
	WelcomeHandler(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Intent loginVerifyIntent = new Intent(
					welcomeActivity.getBaseContext(),
					LoginVerifyActivity.class);
			welcomeActivity.startActivityForResult(
					loginVerifyIntent, 2);
			break;
		case 101:
			Intent intent = new Intent();
			intent.setClass(welcomeActivity.getBaseContext(),
					ConsignorMainTabsActivity.class);
			welcomeActivity.startActivityForResult(intent,
					3);
			break;
		case 102:
			welcomeActivity.loadUserInfo();
			break;
		case 103:
			AppPrefs.setLoggedIn(false);
			Intent driverLoginIntent = new Intent(
					welcomeActivity.getBaseContext(),
					LoginMainActivity.class);
			welcomeActivity.startActivityForResult(
					driverLoginIntent, 2);
			break;
		case 104:
			welcomeActivity.showLoginFailDialog();
			break;
		default:
			break;
		}
	}
}
