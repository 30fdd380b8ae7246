package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;

import app.util4.UiUtils;

/**
 * Dials the number of a "tel:" link that the insurance agreement page opens.
 */
class WebCallListener implements XWWebShow.OnCallListener {
    final Activity activity;

    WebCallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCall(String url) {
        UiUtils.dialPhone(activity, url.startsWith("tel:") ? url.substring(4) : url);
    }
}
