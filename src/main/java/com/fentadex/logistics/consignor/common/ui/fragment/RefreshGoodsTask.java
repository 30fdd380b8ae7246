/*
 * Fetches a fresh page with loadGoodsPage, passing the fragment's refreshing flag for the mode as
 * the refresh argument. loadList first posts ShowGoodsListRefreshRunnable so the list is visible,
 * then logs the search, replaces the data and returns the city flag. beforeListResult rereads the
 * has-more flags so that onListResult sets the footer from current values. A flag of 0 goes to
 * showFallbackFragment and any other value to updateEmptyImage.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.AsyncListTask;

import java.util.HashMap;

/**
 * Reloads the list for the mode fixed at creation and replaces its items. A result or an error
 * reopens the fragment's refresh guard.
 */
class RefreshGoodsTask extends AsyncListTask {
	final FindGoodsFragment fragment;
	final FindGoodsFragment.ListMode mode;

	RefreshGoodsTask(FindGoodsFragment fragment, Activity activity,
			FindGoodsFragment.ListMode mode) {
		super(activity);
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void beforeListResult(Integer result) {
		fragment.loadHasMoreFlags();
	}

	@Override
	public void onListResult(Integer result) {
		if (mode == FindGoodsFragment.ListMode.nearby) {
			fragment.nearbyRefreshing = false;
		} else {
			fragment.localRefreshing = false;
		}
		if (result == 0) {
			fragment.goodsList.onRefreshComplete();
			fragment.updateLoadMoreState();
			fragment.showFallbackFragment();

		} else {
			fragment.goodsList.onRefreshComplete();
			fragment.updateEmptyImage();
			fragment.updateLoadMoreState();
		}
		fragment.refreshIdle = true;
	}

	@Override
	public int loadList() throws Exception {
		fragment.getActivity().runOnUiThread(
				new ShowGoodsListRefreshRunnable(this));
		int cityFlag = 0;
		if (mode == FindGoodsFragment.ListMode.nearby) {
			HashMap<String, Object> map = GoodsManager
					.getInstance()
					.loadGoodsPage(
							fragment.getActivity(),
							fragment.cityId,
							fragment.pageNo,
							fragment.truckType,
							0,
							fragment.truckLength,
							fragment.nearbyRefreshing,
							true);
			// The truck length is parsed for the log, so a non-numeric value throws before any
			// data is replaced.
			fragment.sendSearchGoodsLog(map.get("requestId") == null ? ""
					: (String) map.get("requestId"), fragment.cityId,
					fragment.pageNo, Double.parseDouble(fragment.truckLength),
					fragment.truckType, true);
			// In nearby mode the city flag is unboxed before the data is replaced, so a missing
			// flag leaves the nearby list untouched; in local mode the list is replaced first.
			cityFlag = (Integer) map.get("cityFlag");
			if (map.get("data") != null) {
				Object goodsList = map.get("data");
				fragment.replaceGoodsData(goodsList, true);
			}
		} else {
			HashMap<String, Object> map = GoodsManager
					.getInstance()
					.loadGoodsPage(
							fragment.getActivity(),
							fragment.cityId,
							fragment.pageNo,
							fragment.truckType,
							0,
							fragment.truckLength,
							fragment.localRefreshing,
							false);
			fragment.sendSearchGoodsLog(map.get("requestId") == null ? ""
					: (String) map.get("requestId"), fragment.cityId,
					fragment.pageNo, Double.parseDouble(fragment.truckLength),
					fragment.truckType, false);
			if (map.get("data") != null) {
				Object goodsList = map.get("data");
				fragment.replaceGoodsData(goodsList, false);
			}
			cityFlag = (Integer) map.get("cityFlag");
		}
		return cityFlag;
	}

	@Override
	protected void onListError(Exception e) {
		// An error ends the indicator and leaves the footer and the mode's refreshing flag as they
		// were.
		fragment.goodsList.onRefreshComplete();
		fragment.updateEmptyImage();
		fragment.refreshIdle = true;
	}

}
