package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

/**
 * Same as {@link ApiCallback}.
 */
public class NetworkCallback<T> extends ApiCallback<T> {

    public NetworkCallback() {
    }

    public NetworkCallback(Context context) {
        super(context);
    }
}
