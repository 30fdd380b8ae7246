package com.fentadex.logistics.consignor.common.ui.widget;

import app.confirm.City;

/**
 * The result is posted to the UI thread because setCurrentPlace updates views.
 */
class LocationCallback implements ReverseGeoLocator.AddressCallback {
    final PlacePickerPopup owner;

    LocationCallback(PlacePickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAddressResolved(City place) {
        owner.activity.runOnUiThread(new LocationRunnable(this, place));
    }
}
