/*
 * Dialog button handler that reopens the avatar source dialog on the registration screen,
 * whichever button index it receives.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;

class PhotoPickerCancelListener implements
        android.content.DialogInterface.OnClickListener
{
    final RegisterThirdActivity activity;

    PhotoPickerCancelListener(RegisterThirdActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.showAvatarSourceDialog();
    }
}
