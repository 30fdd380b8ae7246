/*
 * Button listener for the identity-not-submitted dialog; it opens AuthenticateRequiredActivity
 * through its owner's context and startIntent.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.AuthenticateRequiredActivity;

class AuthenticateSubmitListener implements View.OnClickListener {
    final AuthStatusDialogs owner;

    AuthenticateSubmitListener(AuthStatusDialogs dialogs) {
        owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, AuthenticateRequiredActivity.class);
        owner.startIntent(intent);
    }
}
