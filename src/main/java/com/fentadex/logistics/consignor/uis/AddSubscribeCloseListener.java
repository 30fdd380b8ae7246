/*
 * Closes the add-subscription screen by finishing the held activity when the view it is attached
 * to is clicked.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class AddSubscribeCloseListener implements View.OnClickListener {
    final AddSubscribeActivity activity;

    AddSubscribeCloseListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
