/*
 * Button listener for the avatar-failed dialog; it opens AvatarAuthRequiredActivity through its
 * owner's context and startIntent.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.AvatarAuthRequiredActivity;

class AvatarAuthAgainListener implements View.OnClickListener {
    final AuthStatusDialogs owner;

    AvatarAuthAgainListener(AuthStatusDialogs dialogs) {
        owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, AvatarAuthRequiredActivity.class);
        owner.startIntent(intent);
    }
}
