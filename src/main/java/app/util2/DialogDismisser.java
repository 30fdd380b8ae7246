/*
 * Click listener that dismisses the dialog it holds; showImageDialog sets it on the image it
 * shows.
 */
package app.util2;

import android.app.Dialog;
import android.view.View;

final class DialogDismisser implements View.OnClickListener {
    final Dialog dialog;

    DialogDismisser(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
