/*
 * Opens the add-subscription fragment's origin city picker on a click. startCityPicker must be set
 * before the first click.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class AddSubscribeStartCityClickListener implements View.OnClickListener {

    private final AddSubscribeFragment fragment;

    AddSubscribeStartCityClickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startCityPicker.show(true, false);
    }
}
