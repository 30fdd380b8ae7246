package com.fentadex.logistics.consignor.service;

import android.content.Intent;

import com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity;

import api.VersionApi;
import app.consignor.api.UserService;
import app.model.AppPrefs;

/**
 * Logs in again with the stored account. If that fails the login is cleared and the login screen
 * opens. Events that arrive meanwhile are not handled (the manager is paused).
 */
class SessionCheckThread extends Thread {
	final SecurityManager manager;

	SessionCheckThread(SecurityManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.paused = true;
		boolean loggedIn;
		try {
			loggedIn = UserService.getInstance().login(manager.context, AppPrefs.getAccount(),
					AppPrefs.getPassword(), "", VersionApi.getVersionCode(), true);
		} catch (Exception e) {
			e.printStackTrace();
			loggedIn = false;
		}
		if (!loggedIn) {
			AppPrefs.setLoggedIn(false);
			AppPrefs.clearLoginInfo(manager.context);
			Intent intent = new Intent(manager.context, LoginVerifyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			manager.context.startActivity(intent);
		}
		manager.paused = false;
	}
}
