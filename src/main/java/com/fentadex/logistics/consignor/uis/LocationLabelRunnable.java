/*
 * Fills the locate-info label on the UI thread. It uses the resolved address when one is present.
 * Otherwise it uses the friend's stored city as province plus city name, and without a stored city
 * it falls back to the raw latitude and longitude. In every branch it then sets a gray right arrow
 * as the label's end drawable.
 */
package com.fentadex.logistics.consignor.uis;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import app.confirm.City;
import app.region.CityRepository;

class LocationLabelRunnable implements Runnable {
    final AddressResolvedCallback callback;
    final String address;

    LocationLabelRunnable(AddressResolvedCallback callback, String address) {
        this.callback = callback;
        this.address = address;
    }

    @Override
    public void run() {

        if (!TextUtils.isEmpty(address)) {
            ((TextView)callback.activity.findViewById(R.id.tv_locate_info)).setText(address);
        } else {
            // A city id of zero or less means no stored city, so the coordinates are formatted
            // into the label instead.
            int locatorCityId = callback.activity.friend.getCityId();
            if (locatorCityId > 0) {
                CityRepository cityRepository = CityRepository.getInstance(callback.activity);
                // City ids are queried as strings. If no city is found, the label text is left
                // unchanged and only the arrow is set.
                City city = cityRepository.queryCityById(locatorCityId + "");

                if (city != null) {
                    // The city's parent record supplies the province name, joined with one space;
                    // for example, province A and city B show as "A B".
                    City province = cityRepository.queryCityById(city.getParentId());
                    String provinceName = province.getName() + " ";
                    String cityName = city.getName();
                    String name = provinceName + cityName;

                    ((TextView)callback.activity.findViewById(R.id.tv_locate_info)).setText(name);

                }

            } else {

                ((TextView)callback.activity.findViewById(R.id.tv_locate_info)).setText(callback.activity.getString(R.string.location_format_lat_lon, callback.latitude + "", callback.longitude + ""));
            }

        }

        ((TextView)callback.activity.findViewById(R.id.tv_locate_info)).setCompoundDrawablesWithIntrinsicBounds(null, null, callback.activity.getResources().getDrawable(R.drawable.img_right_gray_arrow), null);

    }
}
