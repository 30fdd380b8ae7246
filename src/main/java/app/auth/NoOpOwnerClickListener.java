/*
 * Button listener that keeps an AuthStatusDialogs owner but does nothing on click; the
 * member-application dialog uses it.
 */
package app.auth;

import android.view.View;

class NoOpOwnerClickListener implements View.OnClickListener {
    final AuthStatusDialogs owner;

    NoOpOwnerClickListener(AuthStatusDialogs dialogs) {
        owner = dialogs;
    }

    @Override
    public void onClick(View v) {

    }
}
