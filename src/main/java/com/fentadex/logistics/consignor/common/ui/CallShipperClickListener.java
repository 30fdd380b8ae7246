/*
 * On click, briefly disables the button, dials the number stored in the call button's tag for the
 * current message id, then reports the call event.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import org.json.JSONException;

import app.util4.UiUtils;

class CallShipperClickListener implements View.OnClickListener {
    final GoodsInfoActivity activity;

    CallShipperClickListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        UiUtils.disableForDelay(v);
        // The call button's tag must hold a String, or this cast throws.
        UiUtils.callContact(activity, (String) activity.callButton.getTag(),
                activity.messageId, 2);
        try {
            // The call is already placed, so a JSON error while reporting is only printed.
            activity.sendCallEvent(activity.messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
