/*
 * Passes any click on the view it is attached to straight to the publish form's addHub method.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class AddHubClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    AddHubClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.addHub();
    }
}
