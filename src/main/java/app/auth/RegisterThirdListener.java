/*
 * Button listener for the not-submitted dialog. It opens RegisterThirdActivity through its owner,
 * with the boolean extra "isFromMain" set to true.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.uis.RegisterThirdActivity;

class RegisterThirdListener implements View.OnClickListener {
    final AuthStatusDialogs owner;

    RegisterThirdListener(AuthStatusDialogs dialogs) {
        owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, RegisterThirdActivity.class);
        intent.putExtra("isFromMain", true);
        owner.startIntent(intent);
    }
}
