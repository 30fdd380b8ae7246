/*
 * Handles the title-bar add button: it hands the tap to the hall fragment, which enforces the
 * ten-line cap, then records an analytics event.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddSubscribeClickListener implements View.OnClickListener {
    final SubscribeHallFragment owner;

    AddSubscribeClickListener(SubscribeHallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onAddClicked();
        // The event is recorded even when the cap stops the add screen from opening.
        MobclickAgent.onEvent(owner.getActivity(), "add_subscribe");
    }
}
