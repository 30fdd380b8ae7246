/*
 * Main-thread message handler for AboutActivity: a message whose what is 0 empties the activity's
 * items collection, and other codes change nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Handler;
import android.os.Message;

class AboutActivityHandler extends Handler {

	
	final AboutActivity activity;
	
	AboutActivityHandler(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.items.clear();
        }

    }
}
