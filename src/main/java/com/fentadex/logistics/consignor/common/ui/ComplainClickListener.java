/*
 * Click handler that opens the complaint screen on top of the deal records list activity it holds.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

class ComplainClickListener implements View.OnClickListener {
    final MyDealRecordsListActivity activity;

    ComplainClickListener(MyDealRecordsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the activity's base context, while startActivity is still
        // called on the activity itself.
        Intent acticityReportIntent = new Intent(activity.getBaseContext(), ComplainActivity.class);
        activity.startActivity(acticityReportIntent);
    }

}
