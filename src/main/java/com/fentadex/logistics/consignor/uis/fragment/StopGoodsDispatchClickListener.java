/*
 * Passes taps on the stopped-dispatch screen's start image to the fragment's switchOn.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class StopGoodsDispatchClickListener implements View.OnClickListener {

    private final StopGoodsDispatchFragment fragment;

    StopGoodsDispatchClickListener(StopGoodsDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every tap starts a new StartDispatchTask.
        fragment.switchOn();
    }
}
