/*
 * Loads remote configuration for the welcome screen in the background and decides the next step.
 * doInBackground returns ConfigLoader's Boolean, and onResult passes it with any exception to
 * onPlaceDataLoaded. A true result broadcasts a place-database update, stores the server flag,
 * schedules navigation and routes by login state. Otherwise a retry-or-exit dialog appears, and
 * its text and callbacks depend on whether an exception occurred.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;

import app.consignor.api.ConfigLoader;
import app.model.AppPrefs;
import api.VersionApi;
import task.ResultAsyncTask;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class RemoteConfigTask extends ResultAsyncTask {
	final WelcomeActivity welcomeActivity;

	/**
	 * The five extra arguments are passed unchanged to the ResultAsyncTask constructor.
	 */
	RemoteConfigTask(WelcomeActivity activity, Activity uiActivity, int loadingTip,
			int failTip, boolean showFailToast, boolean showProgress, boolean cancelable) {
		super(uiActivity, loadingTip, failTip, showFailToast, showProgress, cancelable);
		this.welcomeActivity = activity;
	}

	@Override
	protected void onError(Exception ex) {

	}

	@Override
	protected void onResult(Exception ex, Object result)
			throws Exception {
		onPlaceDataLoaded(ex, (Boolean) result);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return loadPlaceData();
	}

	protected Boolean loadPlaceData() throws Exception {
		return ConfigLoader.getInstance().loadConfig(welcomeActivity);
	}

	protected void onPlaceDataLoaded(Exception ex, Boolean updated)
			throws Exception {
		// equals(true) autoboxes true, so this branch runs only for a non-null TRUE; false or null
		// fall through to the exception check.
		if (updated != null && updated.equals(true)) {
			// notify receiver to update the local place database
			Intent updatePlaceIntent = new Intent(
					"com.fentadex.logistics.consignor.action.update_place_database");
			welcomeActivity.sendBroadcast(updatePlaceIntent);

			// The server flag is stored, so navigateOnStart finds it and skips this load next time.
			AppPrefs.setDebugConfig(
					welcomeActivity.getServerFlag());

			welcomeActivity.scheduleNavigation();
			welcomeActivity.routeByLoginState();
		} else if (ex != null) {
			// With an exception, the dialog message starts with its getMessage text, and the
			// buttons use the Place callbacks, whose retry calls navigateOnStart.
			AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(
					welcomeActivity);
			String msg = ex.getMessage()
					+ "\n请检查手机网络后重试，或者致电安途（400-000-0123）获取帮助。["
					+ VersionApi.getVersionName() + "]";
			builder.setMessage(msg);
			builder.setPositiveButton("重试",
					new PlaceRetryCallback(RemoteConfigTask.this));
			builder.setNegativeButton("退出",
					new PlaceExitCallback(RemoteConfigTask.this));
			builder.setOnDismissListener(new PlaceDismissListener(
					RemoteConfigTask.this));
			builder.show();
		} else {
			// False or null with no exception shows a fixed failure message ending in the version
			// name, with the buttons wired to the Config callbacks.
			AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(
					welcomeActivity);
			String msg = "获取配置信息失败！\n请检查手机网络后重试，或请致电安途客服取得帮助(400-000-0123)[Ver:"
					+ VersionApi.getVersionName() + "]";
			builder.setMessage(msg);
			builder.setPositiveButton("重试",
					new ConfigRetryCallback(RemoteConfigTask.this));
			builder.setNegativeButton("退出",
					new ConfigExitCallback(RemoteConfigTask.this));
			builder.setOnDismissListener(new WelcomeConfigDismissListener(
					RemoteConfigTask.this));
			builder.show();
		}
	}
}
