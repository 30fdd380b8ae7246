/*
 * Removes a tapped truck-length tag: the view leaves the layout, its tag string leaves the
 * picker's selection, and the tags are redrawn from what remains.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class SelectedTagRemoveClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    SelectedTagRemoveClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.truckLengthsLayout.removeView(v);
        // The view's tag must be the String value the picker holds, or the cast fails.
        activity.truckLengthPicker.removeValue((String) v.getTag());
        activity.showTruckLengths(activity.truckLengthPicker
                .getSelectedValues());
    }
}
