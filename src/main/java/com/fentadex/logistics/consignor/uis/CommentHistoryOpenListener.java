/*
 * Starts ViewCommentHistoryActivity from FriendInfoActivity when the bound view is tapped.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.ViewCommentHistoryActivity;

class CommentHistoryOpenListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    CommentHistoryOpenListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        //打开所有历史记录
        Intent intent = new Intent(activity.getBaseContext(), ViewCommentHistoryActivity.class);
        // The friend's id goes in the "userId" extra, so activity.friend has to be non-null when
        // the tap happens.
        intent.putExtra("userId", activity.friend.getUserId());
        activity.startActivity(intent);
    }
}
