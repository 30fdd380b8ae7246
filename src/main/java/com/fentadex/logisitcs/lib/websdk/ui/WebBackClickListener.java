/*
 * Routes a tap on the title bar's left image into the activity's back handling, so it behaves
 * exactly like the back key.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final XWWebContentActivity activity;

    WebBackClickListener(XWWebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
