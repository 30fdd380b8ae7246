/*
 * Runs when the positive button of a user type error dialog is pressed. It finishes the activity
 * held by the AssignGoodsFindFriendTask with RESULT_CANCELED and an intent whose user_type_error
 * extra is true, so the caller can tell this cancel apart.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class AuthenticateUserTypeErrorListener implements AlertDialog2.PositiveCallback {
    final AssignGoodsFindFriendTask host;

    AuthenticateUserTypeErrorListener(AssignGoodsFindFriendTask host) {
        this.host = host;
    }

    @Override
    public void onPositive() {
        Intent userTypeErrIntent = new Intent();
        userTypeErrIntent.putExtra("user_type_error", true);
        host.activity.setResult(Activity.RESULT_CANCELED, userTypeErrIntent);
        host.activity.finish();
    }
}
