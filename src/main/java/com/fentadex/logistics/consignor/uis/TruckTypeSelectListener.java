/*
 * Maps a position in the publish form's truck-type list to a truck type id and shows the label at
 * that position.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

class TruckTypeSelectListener implements ListPickerDialog.OnSelectListener
{
    final PublishFormActivity activity;

    TruckTypeSelectListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onSelect(int which)
    {
        // Positions 0 to 5 give 1, 2, 3, 12, 9 and 7; for example position 4 stores 9, and other
        // positions keep the previous id.
        switch (which)
        {
            case 0:
                activity.selectedTruckTypeIndex = 1;
                break;
            case 1:
                activity.selectedTruckTypeIndex = 2;
                break;
            case 2:
                activity.selectedTruckTypeIndex = 3;
                break;
            case 3:
                activity.selectedTruckTypeIndex = 12;
                break;
            case 4:
                activity.selectedTruckTypeIndex = 9;
                break;
            case 5:
                activity.selectedTruckTypeIndex = 7;
                break;
            default:
                break;
        }
        // The label is taken by position whatever the switch did, so which must lie within
        // truckTypes.
        activity.truckTypeView
                .setText(activity.truckTypes[which]);
    }
}
