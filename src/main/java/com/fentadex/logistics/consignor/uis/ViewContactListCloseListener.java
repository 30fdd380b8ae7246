/*
 * Closes the contact list screen by finishing the held activity when the attached view is clicked.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class ViewContactListCloseListener implements View.OnClickListener {
    final ViewContactListActivity activity;

    ViewContactListCloseListener(ViewContactListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
