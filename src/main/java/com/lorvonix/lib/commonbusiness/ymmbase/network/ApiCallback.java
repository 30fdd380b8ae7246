package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

import retrofit2.Call;

/**
 * A {@link ResponseCallback} that also hands its outcome to {@link #onSuccess}, {@link #onError}
 * and {@link #onFinish}. A failure goes to onError, which by default shows it like
 * ResponseCallback does.
 */
public class ApiCallback<T> extends ResponseCallback<T> {

    public ApiCallback() {
    }

    public ApiCallback(Context context) {
        super(context);
    }

    @Override
    protected void onSuccessResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call == null || !call.isCanceled()) {
            onError(t);
        }
        onComplete();
    }

    @Override
    protected void onComplete() {
        onFinish();
    }

    public void onSuccess(T result) {
    }

    public void onError(Throwable t) {
        reportError(null, t);
    }

    public void onFinish() {
    }
}
