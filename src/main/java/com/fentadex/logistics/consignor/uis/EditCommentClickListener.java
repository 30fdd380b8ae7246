/*
 * Forwards taps on the bound view to FriendInfoActivity.onEditCommentClick and passes the tapped
 * view along unchanged.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class EditCommentClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    EditCommentClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.onEditCommentClick(view);
    }
}
