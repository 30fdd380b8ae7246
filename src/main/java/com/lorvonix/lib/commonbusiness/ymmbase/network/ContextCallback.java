package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

import retrofit2.Call;

/**
 * A {@link ResponseCallback} bound to a screen: the body arrives in {@link #onPostData} and
 * failures in {@link #onPostError}.
 */
public class ContextCallback<T> extends ResponseCallback<T> {

    public ContextCallback(Context context) {
        super(context);
    }

    @Override
    protected void onSuccessResponse(T response) {
        onPostData(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onPostError(call, t);
        onComplete();
    }

    public void onPostData(T data) {
    }

    public void onPostError(Call<T> call, Throwable throwable) {
        reportError(call, throwable);
    }
}
