/*
 * Replaces the items of the nearby or local adapter on the UI thread with a freshly loaded page;
 * the payload is cast to List.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import java.util.List;

class UpdateGoodsListRunnable implements Runnable {
	final FindGoodsFragment fragment;
	final boolean nearby;
	final Object goodsList;

	UpdateGoodsListRunnable(FindGoodsFragment fragment, boolean flag,
			Object obj) {
		this.fragment = fragment;
		nearby = flag;
		goodsList = obj;
	}

	@Override
	public void run() {
		if (nearby) {
			fragment.nearbyAdapter.setItems((List) goodsList);
		} else {
			fragment.localAdapter.setItems((List) goodsList);
		}
	};
}
