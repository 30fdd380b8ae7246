/*
 * Click handler that closes the about screen by finishing the AboutActivity given to its
 * constructor; the clicked view is not used.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
