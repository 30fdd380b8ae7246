/*
 * Maps the avatar source choice to the registration screen's actions: the first entry takes a
 * photo, the second picks one from the gallery.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Context;

import com.fentadex.logistics.consignor.common.ui.widget.DialogHelper;

class PhotoPickerDialog extends DialogHelper
{
    final RegisterThirdActivity activity;

    PhotoPickerDialog(RegisterThirdActivity a, Context context)
    {
        super(context);
        activity = a;
    }

    @Override
    public void onSelect(int which)
    {
        switch (which)
        {
            case 0:
                activity.takePhoto();
                break;
            case 1:
                activity.pickFromGallery();
                break;
            // Other positions do nothing, and onConfirm is empty, so confirming starts no action
            // on its own.
            default:
                break;
        }
    }

    @Override
    public void onConfirm()
    {
    }
}
