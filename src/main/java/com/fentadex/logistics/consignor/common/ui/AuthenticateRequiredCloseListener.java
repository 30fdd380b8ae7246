/*
 * Closes the authentication screen by finishing its activity when the attached view is clicked,
 * and sets no result.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AuthenticateRequiredCloseListener implements View.OnClickListener {
    final AuthenticateRequiredActivity activity;
    AuthenticateRequiredCloseListener(AuthenticateRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
