/*
 * Click handler that finishes the FriendPositionActivity it holds, closing that screen; the
 * clicked view is not used.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final FriendPositionActivity activity;

    CloseActivityClickListener(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
