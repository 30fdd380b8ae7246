/*
 * Fetches the ad text with ConsignorApi.getAds in the task's background step and shows it in the
 * filter fragment's scrolling message view, or stops and hides that view when the text is empty.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.consignor.api.ConsignorApi;
import task.ResultAsyncTask;

class CityAlertTask extends ResultAsyncTask {
	final FindGoodsFilterFragment fragment;

	CityAlertTask(FindGoodsFilterFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onResult(Exception e, Object result) throws Exception {
		showCityAlert(e, (String) result);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return loadCityAlert();
	}

	protected String loadCityAlert() throws Exception {
		return ConsignorApi.getInstance().getAds();
	}

	protected void showCityAlert(Exception e, String message) {
		// Failures are ignored here and onError does nothing, so the view keeps its previous
		// state.
		if (e == null) {
			if (TextUtils.isEmpty(message)) {
				fragment.scrollMessageView.stopScroll();
				fragment.scrollMessageView.setVisibility(View.GONE);
			} else if (fragment.getActivity() != null) {
				fragment.scrollMessageView.setVisibility(View.VISIBLE);
				fragment.scrollMessageView.setText(message);
				// init must get the window manager before startScroll; the check above skips all
				// of this once the fragment is detached.
				fragment.scrollMessageView.init(fragment.getActivity().getWindowManager());
				fragment.scrollMessageView.startScroll();
			}
		}
	}

	@Override
	protected void onError(Exception e) {
	}
}
