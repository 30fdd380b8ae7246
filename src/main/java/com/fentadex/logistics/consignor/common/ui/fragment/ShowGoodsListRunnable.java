/*
 * Runs on the UI thread when a load-more starts: hides the fallback container and shows the goods
 * list.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

import com.fentadex.logistics.consignor.R;

class ShowGoodsListRunnable implements Runnable {
	final LoadMoreGoodsTask loadTask;

	ShowGoodsListRunnable(LoadMoreGoodsTask loadTask) {
		this.loadTask = loadTask;
	}

	public void run() {
		loadTask.fragment.rootView.findViewById(R.id.fl_fragment_container).setVisibility(
				View.GONE);
		loadTask.fragment.goodsList.setVisibility(View.VISIBLE);

	}
}
