package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

/**
 * Same as {@link ResponseCallback}.
 */
public class BizCallback<T> extends ResponseCallback<T> {

    public BizCallback() {
    }

    public BizCallback(Context context) {
        super(context);
    }
}
