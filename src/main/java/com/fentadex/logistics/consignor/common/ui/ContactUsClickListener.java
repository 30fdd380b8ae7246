package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.view.View;

import app.util4.UiUtils;

/**
 * The "联系我们" title button: dials the service hotline.
 */
class ContactUsClickListener implements View.OnClickListener {
    final Activity activity;

    ContactUsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dialHotline(activity);
    }
}
