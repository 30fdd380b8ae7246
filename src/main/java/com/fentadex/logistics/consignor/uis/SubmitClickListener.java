package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Adds a hub through the activity.
 */
class SubmitClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    SubmitClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.addHub();
    }
}
