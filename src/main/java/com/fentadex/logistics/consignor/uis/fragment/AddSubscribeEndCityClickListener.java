/*
 * Opens the add-subscription fragment's destination city picker on a click. endCityPicker must be
 * set before the first click.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class AddSubscribeEndCityClickListener implements View.OnClickListener {

    private final AddSubscribeFragment fragment;

    AddSubscribeEndCityClickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.endCityPicker.show(true, false);
    }
}
