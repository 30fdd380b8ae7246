/*
 * Receives the city from reverse geocoding and passes it to the UI thread, where
 * PersonalInfoUpdateRunnable applies it to the personal info screen.
 */
package com.fentadex.logistics.consignor.uis;

import app.confirm.City;
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

class PersonalInfoLoadListener implements ReverseGeoLocator.AddressCallback {

    final PersonalBaseInfoActivity activity;

    PersonalInfoLoadListener(PersonalBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressResolved(City result) {
        // The callback thread is not known, so the work is posted through runOnUiThread before the
        // activity's field is written.
        activity.runOnUiThread(new PersonalInfoUpdateRunnable(this, result));
    }

}
