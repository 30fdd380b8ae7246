/*
 * Applies a destination chosen in the place picker: the last city in the list becomes the end
 * filter, its name fills tv_end, and the depot list is refreshed.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

import app.confirm.City;

import java.util.List;

class EndCitySelectListener implements PlacePickerPopup.OnSelectionListener {

    final MyTruckDepotFragment fragment;

    EndCitySelectListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List cities) {
        if (cities != null && cities.size() > 0) {
            City city = (City) cities.get(cities.size() - 1);
            // getCode must hold a decimal integer, or parseInt throws NumberFormatException before
            // the label or the list changes.
            fragment.endCode = Integer.parseInt(city.getCode());
            TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_end);
            textView.setText(city.getName());
            fragment.refreshList();
        }
    }
}
