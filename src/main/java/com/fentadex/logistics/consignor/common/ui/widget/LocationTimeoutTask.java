/*
 * Timeout for ReverseGeoLocator.locateWithCallback. It reports an empty address for the pending
 * request id, then clears the id and the callback, so a result arriving later reports nothing.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

class LocationTimeoutTask implements Runnable {
    final ReverseGeoLocator owner;

    LocationTimeoutTask(ReverseGeoLocator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.locationCallback != null) {
            owner.locationCallback.onLocated(owner.requestId, "");
        }
        owner.requestId = 0L;
        owner.locationCallback = null;
    }
}
