/*
 * Preloads user data in the background. It clears local goods for non-driver users, syncs balance
 * records, loads member counts and syncs the insurance list. The steps run one after another on
 * one thread, so an exception in any step skips the rest and reaches onUserDataLoaded, which
 * rethrows it. onError shows a data-fetch failure toast.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.AccountRepository;
import app.consignor.api.ConsignorApi;
import app.consignor.api.MemberService;
import app.model.AppPrefs;
import app.provider.GoodsDao;
import app.util2.ScreenInfo;
import app.util4.UiUtils;
import task.ResultAsyncTask;

import com.fentadex.logistics.consignor.R;

class UserDataLoadTask extends ResultAsyncTask {
	final WelcomeActivity welcomeActivity;

	UserDataLoadTask(WelcomeActivity activity,
			Activity uiActivity) {
		super(uiActivity);
		this.welcomeActivity = activity;
	}

	@Override
	protected void onError(Exception ex) {
		UiUtils.showToast(welcomeActivity, R.string.get_data_fail);
	}

	@Override
	protected void onResult(Exception ex, Object result)
			throws Exception {
		this.onUserDataLoaded(ex, (Boolean) result);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return loadUserData();
	}

	protected Boolean loadUserData() throws Exception {
		// only clear goods database when it's not a driver user
		if (!AppPrefs.isDriverUser()) {
			GoodsDao goodsDao = GoodsDao.getInstance();
			goodsDao.deleteAllGoods(welcomeActivity);
		}

		// try load user balance
		AccountRepository.getProvider().syncBalanceRecords(welcomeActivity);

		MemberService.getInstance().loadCounts(
				AppPrefs.getUserId() + "");

		ConsignorApi api = ConsignorApi.getInstance();
		long t = Long.MAX_VALUE - 10;
		// Device info is the screen width and height joined by an asterisk; for example, 1080 and
		// 1920 give 1080*1920.
		String deviceInfo = ScreenInfo.getScreenWidth(welcomeActivity
				.getBaseContext()) + "*" + ScreenInfo.getScreenHeight(welcomeActivity
				.getBaseContext());
		api.syncInsuranceList(welcomeActivity.getBaseContext(),deviceInfo, 0, t);

		// The result is always true, so failures are reported only as exceptions.
		return true;
	}

	protected void onUserDataLoaded(Exception ex, Boolean result)
			throws Exception {
		if (ex != null) {
			throw ex;
		}
	}
}
