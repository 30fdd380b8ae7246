package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

/**
 * Same as {@link ResponseCallback}.
 */
public class BaseCallback<T> extends ResponseCallback<T> {

    public BaseCallback() {
    }

    public BaseCallback(Context context) {
        super(context);
    }
}
