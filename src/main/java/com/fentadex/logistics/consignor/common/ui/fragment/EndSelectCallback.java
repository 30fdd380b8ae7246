/*
 * Applies an end-place choice from the picker: the last item in the selected list is taken as the
 * City, its numeric code is stored as the fragment's endCityId, the title is rebuilt and the end
 * label shows the city name.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

import java.util.List;

import app.confirm.City;

class EndSelectCallback implements PlacePickerPopup.OnSelectionListener {
    final FindGoodsFilterFragment fragment;

    EndSelectCallback(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List contents) {
        // A null or empty selection is ignored, so endCityId keeps its previous value.
        if (contents != null && contents.size() > 0) {
            City city = (City) contents.get(contents.size() - 1);
            fragment.endCityId = Integer.parseInt(city.getCode());
            fragment.updateTitle();
            TextView view = (TextView) fragment.rootView.findViewById(R.id.tv_end);
            view.setText(city.getName());
        }
    }
}
