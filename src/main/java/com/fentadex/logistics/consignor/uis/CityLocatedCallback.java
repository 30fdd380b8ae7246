/*
 * Receives a city from the reverse geolocator and hands the follow-up work to the registration
 * screen's UI thread.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

import app.confirm.City;

class CityLocatedCallback implements ReverseGeoLocator.AddressCallback
{
    final RegisterForthActivity activity;

    CityLocatedCallback(RegisterForthActivity a)
    {
        activity = a;
    }

    @Override
    public void onAddressResolved(City city)
    {
        // runOnUiThread runs the update at once if already on the UI thread, otherwise it queues
        // it there.
        activity.runOnUiThread(new CityLocatedRunnable(this, city));
    }
}
