/*
 * Opens ViewCommentHistoryActivity for the friend shown in FriendInfoActivity when the bound view
 * is tapped.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.ViewCommentHistoryActivity;

class CommentHistoryClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    CommentHistoryClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), ViewCommentHistoryActivity.class);
        // The history screen gets the friend's id under the "userId" extra, so activity.friend
        // must be loaded before any tap.
        intent.putExtra("userId", activity.friend.getUserId());
        activity.startActivity(intent);
    }
}
