package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final MyDealRecordsListActivity activity;

    BackClickListener2(MyDealRecordsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
