package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import app.util4.UiUtils;

class PersonalIdClickListener implements View.OnClickListener {
    final AuthenticateRequiredActivity activity;
    PersonalIdClickListener(AuthenticateRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before idNumberKeyboard is shown. Name field focus is dropped
        // after it appears.
        UiUtils.hideKeyboard(activity, activity.nameEdit);
        activity.idNumberKeyboard.show();
        activity.nameEdit.clearFocus();
    }
}
