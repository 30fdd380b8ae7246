/*
 * Closes the insurance content screen by finishing the held activity when the attached view is
 * clicked.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class InsuranceContentCloseListener implements View.OnClickListener {
    final ViewInsuranceContentActivity activity;

    InsuranceContentCloseListener(ViewInsuranceContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
