/*
 * Click handler for the promotion list's back view, which behaves the same as the system back key.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class PromoteListBackListener implements View.OnClickListener {

    final PromoteListActivity activity;

    PromoteListBackListener(PromoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
