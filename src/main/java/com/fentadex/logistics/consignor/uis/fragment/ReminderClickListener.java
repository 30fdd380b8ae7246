/*
 * Handles the start button on the hall fragment: it opens the mute-reminder confirmation dialog
 * that the fragment builds.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class ReminderClickListener implements View.OnClickListener {
    final SubscribeHallFragment owner;

    ReminderClickListener(SubscribeHallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showMuteDialog();
    }
}
