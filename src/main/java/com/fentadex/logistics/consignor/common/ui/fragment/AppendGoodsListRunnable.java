/*
 * Appends a loaded page of goods to the nearby or local adapter on the UI thread; the payload is
 * cast to List, so it must be one.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import java.util.List;

class AppendGoodsListRunnable implements Runnable {
	final FindGoodsFragment fragment;
	final boolean nearby;
	final Object goodsList;

	AppendGoodsListRunnable(FindGoodsFragment fragment, boolean flag,
			Object obj) {
		this.fragment = fragment;
		nearby = flag;
		goodsList = obj;
	}

	@Override
	public void run() {
		if (nearby) {
			fragment.nearbyAdapter.appendItems((List) goodsList);
		} else {
			fragment.localAdapter.appendItems((List) goodsList);
		}
	};
}
