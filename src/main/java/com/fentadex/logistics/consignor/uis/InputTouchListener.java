package com.fentadex.logistics.consignor.uis;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input closes the ID number keyboard and brings the cursor back.
 */
class InputTouchListener implements View.OnTouchListener
{
    final RegisterThirdActivity activity;

    InputTouchListener(RegisterThirdActivity a)
    {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        activity.idNumberKeyboard.dismiss();
        activity.nameEdit.setCursorVisible(true);
        // The touch is passed on to the view, so normal focus and text editing still work.
        return v.onTouchEvent(event);
    }
}
