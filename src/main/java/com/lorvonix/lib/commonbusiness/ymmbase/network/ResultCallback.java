package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * Outcome of a request made by a helper on the caller's behalf: onSuccess or onError, then
 * onComplete.
 */
public abstract class ResultCallback<T> {

    public void onSuccess(T result) {
    }

    public void onError(Throwable ex) {
    }

    public void onComplete() {
    }
}
