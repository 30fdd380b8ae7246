/*
 * Handles the confirm button of the mute dialog: it leaves edit mode if it is on, logs the
 * switch-off tap, then asks the server to turn notifications off.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Dialog;
import android.view.View;

import org.json.JSONException;

class ConfirmClickListener implements View.OnClickListener {
    final SubscribeHallFragment owner;
    final Dialog dialog;

    ConfirmClickListener(SubscribeHallFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.editMode) {
            owner.toggleEditMode();
        }
        try {
            // A logging failure is only printed, so the switch request below still runs.
            owner.logSwitchOff("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is passed along so the task can close it once the server agrees.
        owner.updateSwitch(false, dialog);
    }
}
