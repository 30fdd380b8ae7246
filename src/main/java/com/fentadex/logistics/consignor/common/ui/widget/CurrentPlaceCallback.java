/*
 * Receives the City resolved by ReverseGeoLocator and posts it to the activity's UI thread as a
 * LocationRunnable, so the popup is only changed on that thread.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import app.confirm.City;

class CurrentPlaceCallback implements ReverseGeoLocator.AddressCallback {
    final PlacePickerPopup owner;

    CurrentPlaceCallback(PlacePickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAddressResolved(City place) {
        owner.activity.runOnUiThread(new LocationRunnable(this, place));
    }
}
