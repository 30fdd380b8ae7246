package com.fentadex.commonbusiness.servicecall;

import android.content.Context;

import app.util4.UiUtils;

/**
 * Calls the customer service line.
 */
public class ServiceCaller {

    public static void callService(Context context) {
        UiUtils.dialHotline(context);
    }
}
