package com.fentadex.commonbusiness.citychooser;

/**
 * Told when a place in one of the picker's columns is tapped.
 */
public interface PlaceClickListener {

    void onPlaceClicked(PlacePickerLayout.Place place);
}
