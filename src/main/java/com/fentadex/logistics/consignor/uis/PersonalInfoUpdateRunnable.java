/*
 * Applies a reverse-geocoded city on the UI thread. It records the city's id both as the last
 * saved city and as the activity's cityId.
 */
package com.fentadex.logistics.consignor.uis;

import app.confirm.City;
import app.model.AppPrefs;

class PersonalInfoUpdateRunnable implements Runnable {

    final PersonalInfoLoadListener listener;
    final City result;

    PersonalInfoUpdateRunnable(PersonalInfoLoadListener listener, City result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // A null result leaves the stored city and the activity's cityId unchanged.
        if (result != null) {
            // An id that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException.
            AppPrefs.setLastCityId(Integer.valueOf(result.getId()));
            listener.activity.cityId = Integer.valueOf(result.getId());
        }
    }

}
