package com.fentadex.logistics.consignor.common.ui;

import android.view.MotionEvent;
import android.view.View;

class AuthenticateTouchListener implements View.OnTouchListener {
    final AuthenticateRequiredActivity activity;
    AuthenticateTouchListener(AuthenticateRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch hides idNumberKeyboard first, and the view still handles the event itself.
        activity.idNumberKeyboard.dismiss();
        return v.onTouchEvent(event);
    }
}
