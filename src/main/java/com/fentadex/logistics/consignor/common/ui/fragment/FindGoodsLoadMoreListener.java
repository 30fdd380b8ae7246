/*
 * Passes the list's load-more callback to the fragment, which starts a LoadMoreGoodsTask for the
 * current mode.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

class FindGoodsLoadMoreListener implements LoadableListView.LoadMoreListener{
	final FindGoodsFragment fragment;

	FindGoodsLoadMoreListener(FindGoodsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
}
