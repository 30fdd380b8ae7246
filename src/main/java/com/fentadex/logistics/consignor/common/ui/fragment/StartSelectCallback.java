/*
 * Applies a start-place choice: the last entry in the picked list is taken as the City and its
 * code is parsed into startCityId. The title and the scope button are then refreshed, since both
 * depend on the start city, and the start label shows the city name.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

import java.util.List;

import app.confirm.City;

class StartSelectCallback implements PlacePickerPopup.OnSelectionListener {
    final FindGoodsFilterFragment fragment;

    StartSelectCallback(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List contents) {
        // A null or empty list is ignored, so startCityId keeps its previous value.
        if (contents != null && contents.size() > 0) {
            City city = (City) contents.get(contents.size() - 1);
            fragment.startCityId = Integer.parseInt(city.getCode());
            fragment.updateTitle();
            fragment.refreshScopeButton();
            TextView view = (TextView) fragment.rootView.findViewById(R.id.tv_start);
            view.setText(city.getName());
        }
    }
}
