/*
 * Hands taps on the bound view to FriendInfoActivity.callDriver. The listener holds no state
 * besides its host.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class FriendInfoActionClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    FriendInfoActionClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.callDriver();
    }
}
