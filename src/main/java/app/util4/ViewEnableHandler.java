/*
 * Handler that re-enables its held view on every message it handles, ignoring the message's
 * contents.
 */
package app.util4;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewEnableHandler extends Handler {

    final View view;

    ViewEnableHandler(final View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.setEnabled(true);
    }
}
