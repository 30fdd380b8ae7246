/*
 * Logs in with the stored account and password on a background thread, then steers the welcome
 * screen by posting messages to its handler. doInBackground calls loginAutomatically, and the
 * framework hands the resulting Boolean or exception to onResult, which passes both to
 * onAutoLoginResult. If the login succeeds and a stored profile has a user name, message 102 is
 * posted and then message 100 after a delay. Other outcomes post 103 or 104, open a dialog, reload
 * remote config, or rethrow.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.text.TextUtils;

import app.consignor.api.UserService;
import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.util4.UiUtils;
import api.VersionApi;
import task.ResultAsyncTask;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.HttpConnectTimeoutException;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.framework.exception.SocketTimeoutException;
import com.fentadex.logistics.solibs.Buddha;

import java.net.SocketException;

class AutoLoginTask extends ResultAsyncTask {
	final WelcomeActivity welcomeActivity;

	AutoLoginTask(WelcomeActivity activity, Activity uiActivity) {
		super(uiActivity);
		this.welcomeActivity = activity;
	}

	@Override
	protected void onError(Exception ex) {
		// The toast text is the auto-login failure string plus the exception message in brackets,
		// so a null message shows as the text null.
		String error = welcomeActivity
				.getString(R.string.auto_login_fail)
				+ "[信息"
				+ ex.getMessage()
				+ "]";
		UiUtils.showToast(welcomeActivity, error);
	}

	@Override
	protected void onResult(Exception ex, Object result)
			throws Exception {
		this.onAutoLoginResult(ex, (Boolean) result);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return loginAutomatically();
	}

	/**
	 * Returns the result of UserService.login; failures arrive as exceptions.
	 */
	protected Boolean loginAutomatically() throws Exception {
		String account = AppPrefs.getAccount();
		String password =  AppPrefs.getPassword();
		String countryCode = "";

		UserService userService = UserService.getInstance();
		return userService.login(welcomeActivity, account,
				password, countryCode,
				VersionApi.getVersionCode(), true);
	}

	protected void onAutoLoginResult(Exception ex, Boolean result)
			throws Exception {
		AccountStore store = AccountStore.getInstance();
		UserProfile profile = store.queryById(welcomeActivity,
				AppPrefs.getUserId());
		// A false result with no exception matches neither branch, so nothing is posted and the
		// welcome screen stays where it is.
		if (ex == null && result) {
			if (profile == null || TextUtils.isEmpty(profile.getUserName())) {
				// A missing profile or a blank user name falls back to manual login: after one
				// second, message 103 clears the logged-in flag and opens LoginMainActivity.
				welcomeActivity.handler.sendEmptyMessageDelayed(
						103, 1000);
			} else {
				// Otherwise 102 loads user info right away, and 100 opens the main tabs 1 s later,
				// so the load starts first.
				welcomeActivity.handler
						.sendEmptyMessage(102);
				// The handler answers message 100 by starting LoginVerifyActivity with request
				// code 2.
				welcomeActivity.handler
						.sendEmptyMessageDelayed(100, 1000);
			}
		} else if (ex != null) {
			if (ex instanceof ResultCodeException) {
				final ResultCodeException codeException = (ResultCodeException) ex;
				final int errorCode = codeException.getResultErrorCode();
				// Only result code -22 opens the login error dialog; any other result code falls
				// back to manual login one second later.
				if (errorCode == -22) {
					welcomeActivity.showLoginErrorDialog();
				} else {
					welcomeActivity.handler.sendEmptyMessageDelayed(
							103, 1000);
				}
			} else if (ex instanceof SocketTimeoutException
					|| ex instanceof HttpConnectTimeoutException
					|| ex instanceof SocketException
					|| ex instanceof NetworkConnectionException) {
				// Timeout and connection failures show the exception's toString as a toast, then
				// message 104 opens the login failure dialog one second later.
				UiUtils.showToast(welcomeActivity
						.getBaseContext(), ex + "");
				welcomeActivity.handler.sendEmptyMessageDelayed(
						104, 1000);
			} else if (ex instanceof Buddha.AlgorithmInvalidateException) {
				// A Buddha.AlgorithmInvalidateException reloads remote configuration instead of
				// routing to a login screen.
				welcomeActivity.loadRemoteConfig();
			} else {
				// Any other exception type is rethrown to the task framework.
				throw ex;
			}
		}
	}
}
