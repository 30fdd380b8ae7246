/*
 * Applies an origin chosen in the place picker: the last city in the list sets startCode, the
 * depot list refreshes, and tv_start then shows the city's name.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

import app.confirm.City;

import java.util.List;

class StartCitySelectListener implements PlacePickerPopup.OnSelectionListener {

    final MyTruckDepotFragment fragment;

    StartCitySelectListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List cities) {
        if (cities != null && cities.size() > 0) {
            City city = (City) cities.get(cities.size() - 1);
            fragment.startCode = Integer.parseInt(city.getCode());
            // Unlike the destination listener, the refresh runs before the label text changes.
            fragment.refreshList();
            TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_start);
            textView.setText(city.getName());
        }
    }
}
