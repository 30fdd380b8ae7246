package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

/**
 * Same as {@link ResponseCallback}.
 */
public class ActivityCallback<T> extends ResponseCallback<T> {

    public ActivityCallback(Context context) {
        super(context);
    }
}
