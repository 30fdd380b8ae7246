package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

/**
 * Same as {@link ContextCallback}.
 */
public class DataCallback<T> extends ContextCallback<T> {

    public DataCallback(Context context) {
        super(context);
    }
}
