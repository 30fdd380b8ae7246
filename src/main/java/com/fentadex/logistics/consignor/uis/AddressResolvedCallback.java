/*
 * Takes a reverse-geocoded address and, when its tag matches the activity's current driver id,
 * hands it to a LocationLabelRunnable on the UI thread, along with the original coordinates for
 * fallback.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

class AddressResolvedCallback implements ReverseGeoLocator.LocationCallback {

    final FriendInfoActivity activity;
    final double latitude;
    final double longitude;

    AddressResolvedCallback(FriendInfoActivity activity, double latitude, double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onLocated(Long cacheTag, String address) {
        // A result tagged with any other id is dropped, so a late lookup for a previous driver
        // cannot overwrite the label.
        if (cacheTag.longValue() == activity.driverId) {
            activity.runOnUiThread(new LocationLabelRunnable(this, address));
        }
    }
}
