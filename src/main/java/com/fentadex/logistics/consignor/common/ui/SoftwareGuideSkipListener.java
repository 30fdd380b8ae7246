/*
 * Ends the software guide when the attached view is clicked, finishing with RESULT_OK and no data
 * intent.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.view.View;

class SoftwareGuideSkipListener implements View.OnClickListener {
    final BaseSoftwareGuideActivity activity;
    SoftwareGuideSkipListener(BaseSoftwareGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
