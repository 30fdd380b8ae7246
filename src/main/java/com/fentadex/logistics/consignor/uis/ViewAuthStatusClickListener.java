/*
 * On click, opens ViewAuthStatusActivity for the current friend, passing the friend's user id and
 * is_carrier set to true.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.ViewAuthStatusActivity;

class ViewAuthStatusClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    ViewAuthStatusClickListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ViewAuthStatusActivity.class);
        // activity.friend must be non-null when the click arrives.
        intent.putExtra("userId", activity.friend.getUserId());
        intent.putExtra("is_carrier", true);
        activity.startActivity(intent);
    }
}
