/*
 * Opens the auth status screen for the goods detail's user id and marks it as not a carrier; when
 * detailId is zero or less, a click does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

class ViewAuthClickListener implements View.OnClickListener {
    final GoodsInfoActivity activity;

    ViewAuthClickListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.detailId > 0) {
            Intent intent = new Intent(activity.getBaseContext(), ViewAuthStatusActivity.class);
            intent.putExtra("userId", activity.detailId);
            intent.putExtra("is_carrier", false);
            activity.startActivity(intent);
        }
    }
}
