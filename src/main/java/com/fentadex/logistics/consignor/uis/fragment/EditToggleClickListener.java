/*
 * Handles the title-bar right button: each tap flips the hall fragment between normal and delete
 * mode and rebinds its rows.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
    final SubscribeHallFragment owner;

    EditToggleClickListener(SubscribeHallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleEditMode();
    }
}
