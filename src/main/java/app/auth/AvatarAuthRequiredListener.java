/*
 * Button listener for the avatar-not-submitted dialog; it opens AvatarAuthRequiredActivity through
 * its owner's context and startIntent.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.AvatarAuthRequiredActivity;

class AvatarAuthRequiredListener implements View.OnClickListener {
    final AuthStatusDialogs owner;

    AvatarAuthRequiredListener(AuthStatusDialogs dialogs) {
        owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, AvatarAuthRequiredActivity.class);
        owner.startIntent(intent);
    }
}
