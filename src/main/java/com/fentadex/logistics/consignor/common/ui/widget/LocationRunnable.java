/*
 * Applies a resolved City on the UI thread. Its id string is parsed to an int and saved as the
 * last city id, then the popup's current place is set. A null result changes nothing.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import app.confirm.City;
import app.model.AppPrefs;

class LocationRunnable implements Runnable {
    final CurrentPlaceCallback owner;
    final City place;

    LocationRunnable(CurrentPlaceCallback owner, City place) {
        this.owner = owner;
        this.place = place;
    }

    public void run() {
        if (place != null) {
            AppPrefs.setLastCityId(Integer.valueOf(place.getId()).intValue());
            owner.owner.setCurrentPlace(place);
        }
    }
}
