/*
 * Click handler that finishes the FriendPositionActivity it was given, closing the friend position
 * screen.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final FriendPositionActivity activity;

    ExitClickListener(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
