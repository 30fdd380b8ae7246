/*
 * A Handler that enables its view again on any message; disableForMillis posts the delayed one.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewReenabler extends Handler {

    final View view;

    ViewReenabler(View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.setEnabled(true);
    }

}
