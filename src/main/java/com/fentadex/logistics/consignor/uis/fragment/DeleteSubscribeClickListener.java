/*
 * Handles a row's delete button: it keeps that row's subscription key and hands it to the hall
 * fragment's delete routine.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class DeleteSubscribeClickListener implements View.OnClickListener {
    final SubscribeHallFragment owner;
    final String subscribeId;

    DeleteSubscribeClickListener(SubscribeHallFragment owner, String key) {
        this.owner = owner;
        this.subscribeId = key;
    }

    @Override
    public void onClick(View v) {
        owner.deleteSubscribe(subscribeId);
    }
}
