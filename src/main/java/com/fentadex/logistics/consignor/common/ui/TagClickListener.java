/*
 * Dials the phone number stored in the clicked view's tag, so each view using this listener must
 * carry its number there as a String.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import app.util4.UiUtils;

class TagClickListener implements View.OnClickListener {
    final FriendPositionActivity activity;

    TagClickListener(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dialPhone(activity, (String) v.getTag());
    }
}
