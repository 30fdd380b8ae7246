/*
 * Cancel handler for the filter's truck-type list dialog; it changes nothing, so the earlier
 * choice and its label stay.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

class FilterTypeCancelListener implements ListPickerDialog.OnCancelListener
{
    final SetFriendFilterActivity activity;

    FilterTypeCancelListener(SetFriendFilterActivity a)
    {
        activity = a;
    }

    @Override
    public void onCancel()
    {
    }
}
