/*
 * Each message redraws the view and queues another 50 ms later on the view's handler, so redraws
 * repeat once started.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PrograssImageView view;

	ProgressHandler(PrograssImageView priView) {
		super();
		this.view = priView;
	}

	@Override
	public void handleMessage(Message msg) {
		view.postInvalidate();
		view.handler.sendEmptyMessageDelayed(0, 50L);
	}
}
