/*
 * Opens ViewCommentHistoryActivity from the new auth status screen with driverId as the userId
 * extra. Unlike the older listener, it sends no is_carrier extra and makes no count check.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

class OpenNewCommentHistoryListener implements View.OnClickListener {
    final ViewAuthStatusNewActivity activity;

    OpenNewCommentHistoryListener(ViewAuthStatusNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getBaseContext(), ViewCommentHistoryActivity.class);
        intent.putExtra("userId", this.activity.driverId);
        this.activity.startActivity(intent);
    }
}
