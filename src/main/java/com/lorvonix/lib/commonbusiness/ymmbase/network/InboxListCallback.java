package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

/**
 * Same as {@link ApiCallback}.
 */
public class InboxListCallback<T> extends ApiCallback<T> {

    public InboxListCallback() {
    }

    public InboxListCallback(Context context) {
        super(context);
    }
}
