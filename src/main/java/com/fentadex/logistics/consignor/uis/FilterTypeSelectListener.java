/*
 * Turns a position picked in the filter's truck-type list into a truck type id and shows that
 * position's label.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

class FilterTypeSelectListener implements ListPickerDialog.OnSelectListener
{
    final SetFriendFilterActivity activity;

    FilterTypeSelectListener(SetFriendFilterActivity a)
    {
        activity = a;
    }

    @Override
    public void onSelect(int which)
    {
        // Uses the same mapping as TruckTypeSelectListener: 0 to 5 give 1, 2, 3, 12, 9, 7.
        // Other positions keep the previous id.
        switch (which)
        {
            case 0:
                // The ids are not the list positions: picking position 3, for example, stores 12,
                // not 3.
                activity.truckTypeIndex = 1;
                break;
            case 1:
                activity.truckTypeIndex = 2;
                break;
            case 2:
                activity.truckTypeIndex = 3;
                break;
            case 3:
                activity.truckTypeIndex = 12;
                break;
            case 4:
                activity.truckTypeIndex = 9;
                break;
            case 5:
                activity.truckTypeIndex = 7;
                break;
            default:
                break;
        }
        // The label is read by position even outside 0 to 5, so the text can change while the id
        // stays old; which must lie inside truckTypes.
        activity.truckTypeText.setText(activity.truckTypes[which]);
    }
}
