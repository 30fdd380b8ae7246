/*
 * Button listener whose click does nothing; the pay-review dialog uses it.
 */
package app.auth;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }


}
