/*
 * Stores a located city's id both in app preferences and in the registration activity's cityId;
 * nothing happens when no city was resolved.
 */
package com.fentadex.logistics.consignor.uis;

import app.confirm.City;
import app.model.AppPrefs;

class CityLocatedRunnable implements Runnable
{
    final CityLocatedCallback outer;

    final City city;

    CityLocatedRunnable(CityLocatedCallback o, City r)
    {
        outer = o;
        city = r;
    }

    @Override
    public void run()
    {
        if (city != null)
        {
            // The String id is parsed as an integer, so a non-numeric id throws
            // NumberFormatException before anything is stored.
            AppPrefs.setLastCityId(Integer.valueOf(city.getId())
                    .intValue());
            outer.activity.cityId = Integer.valueOf(city.getId());
        }
    }
}
