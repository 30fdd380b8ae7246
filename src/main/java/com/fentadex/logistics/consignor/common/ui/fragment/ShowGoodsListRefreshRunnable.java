/*
 * Runs on the UI thread when a refresh starts: hides the fallback container and makes the goods
 * list visible again.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

import com.fentadex.logistics.consignor.R;

class ShowGoodsListRefreshRunnable implements Runnable {
	final RefreshGoodsTask refreshTask;

	ShowGoodsListRefreshRunnable(RefreshGoodsTask refreshTask) {
		this.refreshTask = refreshTask;
	}

	public void run() {
		refreshTask.fragment.rootView.findViewById(R.id.fl_fragment_container).setVisibility(
				View.GONE);
		refreshTask.fragment.goodsList.setVisibility(View.VISIBLE);
	}
}
