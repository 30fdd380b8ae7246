/*
 * Click handler on the auth status screen that opens ViewCommentHistoryActivity. It passes the
 * screen's userId and isCarrier as the userId and is_carrier extras. Nothing opens when
 * commentInfo reports an order count of zero or less.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

import app.model.AuthenticateModel;

class OpenCommentHistoryListener implements View.OnClickListener {
    final ViewAuthStatusActivity activity;
    final AuthenticateModel commentInfo;

    OpenCommentHistoryListener(ViewAuthStatusActivity activity, AuthenticateModel commentInfo) {
        this.activity = activity;
        this.commentInfo = commentInfo;
    }

    @Override
    public void onClick(View view) {
        if(this.commentInfo.getOrderCount() > 0) {
            Intent intent = new Intent(this.activity.getBaseContext(), ViewCommentHistoryActivity.class);
            intent.putExtra("userId", this.activity.userId);
            intent.putExtra("is_carrier", this.activity.isCarrier);
            this.activity.startActivity(intent);
        }
    }
}
