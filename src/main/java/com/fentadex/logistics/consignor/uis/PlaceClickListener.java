package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;

/**
 * Receives a click on one place of a PlacePicker column.
 */
public interface PlaceClickListener {

    void onPlaceClick(PlacePicker.Place place);
}
