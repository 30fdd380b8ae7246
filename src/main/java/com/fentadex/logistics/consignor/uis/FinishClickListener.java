/*
 * Closes FriendInfoActivity when the bound view is tapped, by calling finish on the host.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    FinishClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
