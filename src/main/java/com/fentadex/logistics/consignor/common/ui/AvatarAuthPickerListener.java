/*
 * Dialog helper for choosing the avatar source. Choice 0 calls takePhoto on the activity and
 * choice 1 calls pickFromFile. Any other index does nothing, and confirm does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Context;

import com.fentadex.logistics.consignor.common.ui.widget.DialogHelper;

class AvatarAuthPickerListener extends DialogHelper {
    final AvatarAuthRequiredActivity activity;
    AvatarAuthPickerListener(AvatarAuthRequiredActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSelect(int which) {
        switch(which) {
        case 0:
            activity.takePhoto();
            break;
        case 1:
            activity.pickFromFile();
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfirm() {
    }
}
