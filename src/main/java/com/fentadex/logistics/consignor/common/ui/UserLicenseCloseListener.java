/*
 * Close button for the user license screen. A click on the view finishes that activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class UserLicenseCloseListener implements View.OnClickListener {
    final UserLicenseActivity activity;

    UserLicenseCloseListener(UserLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
