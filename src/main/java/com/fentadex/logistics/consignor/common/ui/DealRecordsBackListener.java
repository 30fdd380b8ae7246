/*
 * Click handler that makes a tapped view act like the deal-records activity's back key.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class DealRecordsBackListener implements View.OnClickListener {
    final MyDealRecordsListActivity activity;

    DealRecordsBackListener(MyDealRecordsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegating means any onBackPressed override in the activity also applies.
        activity.onBackPressed();
    }

}
