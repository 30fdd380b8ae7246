/*
 * Finishes the avatar authentication activity when the attached view is clicked, setting no
 * result.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AvatarAuthCloseListener implements View.OnClickListener {
    final AvatarAuthRequiredActivity activity;
    AvatarAuthCloseListener(AvatarAuthRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
