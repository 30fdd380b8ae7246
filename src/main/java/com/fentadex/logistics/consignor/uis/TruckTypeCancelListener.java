/*
 * Cancel handler for the publish form's truck-type dialog; it does nothing, so the current type
 * and label are kept.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

class TruckTypeCancelListener implements ListPickerDialog.OnCancelListener
{
    final PublishFormActivity activity;

    TruckTypeCancelListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onCancel()
    {
    }
}
