/*
 * Opens the complaint screen from the full order view when clicked. No order data is put on the
 * intent, so the complaint screen starts with nothing from this screen.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.ComplainActivity;

class ViewOrderComplainListener implements View.OnClickListener {
    final ViewOrderFullInfoActivity activity;

    ViewOrderComplainListener(ViewOrderFullInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), ComplainActivity.class);
        activity.startActivity(intent);
    }
}
