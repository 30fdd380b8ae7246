/*
 * Passes every selection change from the truck-length picker to the publish form, which redraws
 * its tags from the given list.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.TruckLengthPicker;

import java.util.List;

class TruckLengthPickListener implements TruckLengthPicker.OnSelectedListener
{
    final PublishFormActivity activity;

    TruckLengthPickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onSelected(List selectedList)
    {
        activity.showTruckLengths(selectedList);
    }
}
