/*
 * Turns a click into the filter screen's own onBackPressed call, so the button acts like the
 * system back key.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final SetFriendFilterActivity activity;

    BackClickListener(SetFriendFilterActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
