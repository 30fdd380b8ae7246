/*
 * Passes the list's refresh callback to the fragment's refresh, which starts a RefreshGoodsTask
 * only when no refresh is running.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class FindGoodsRefreshListener implements
		LoadableListView.OnRefreshListener {
	final FindGoodsFragment fragment;

	FindGoodsRefreshListener(FindGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh();
	}
}
