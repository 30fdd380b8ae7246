package com.fentadex.logistics.consignor.uis;

import android.view.View;

import app.util4.UiUtils;

/**
 * Closes the soft keyboard and opens the ID number keyboard.
 */
class KeyboardConfirmClickListener implements View.OnClickListener
{
    final RegisterThirdActivity activity;

    KeyboardConfirmClickListener(RegisterThirdActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        // The soft keyboard is hidden before the ID number keyboard shows, and the name cursor is
        // hidden afterwards.
        UiUtils.hideKeyboard(activity, activity.nameEdit);
        activity.idNumberKeyboard.show();
        activity.nameEdit.clearFocus();
        activity.nameEdit.setCursorVisible(false);
    }
}
