/*
 * Adds a loading dialog and a pause switch to a context-aware Retrofit callback. While the
 * callback is inactive, onResponse and onFailure store the reply as a Runnable instead of passing
 * it on, and activate() replays it. The dialog opened by showDialog is dismissed when data or an
 * error is posted.
 */
package com.fentadex.logistics.consignor.network;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ContextCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 可以显示Loading对话框
 */
public class LoadableCallback<T> extends ContextCallback<T> {

    protected LoadingDialog dialog;

    /**
     * False between inactivate and activate, e.g. while the screen is paused. A reply that
     * arrives meanwhile is handled on activate.
     */
    private boolean active = true;
    /**
     * Only the latest deferred reply is kept, so a second one arriving while inactive replaces the
     * first.
     */
    private Runnable pendingReply;

    public LoadableCallback(Context context) {
        super(context);
    }

    public void activate() {
        active = true;
        if (pendingReply != null) {
            // The field is cleared before running, so the reply is not replayed twice and a reply
            // deferred during it is kept.
            Runnable reply = pendingReply;
            pendingReply = null;
            reply.run();
        }
    }

    public void inactivate() {
        active = false;
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        if (active) {
            super.onResponse(call, response);
        } else {
            // Calls this class's onResponse rather than super's, so active is checked again when
            // the reply is replayed.
            pendingReply = new Runnable() {
                @Override
                public void run() {
                    onResponse(call, response);
                }
            };
        }
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        if (active) {
            super.onFailure(call, t);
        } else {
            pendingReply = new Runnable() {
                @Override
                public void run() {
                    onFailure(call, t);
                }
            };
        }
    }

    /**
     * Does nothing when the context is unavailable, and each call creates a new dialog and
     * replaces the reference held in dialog.
     */
    public void showDialog(String message, boolean cancelable) {
        if (isContextAvailable()) {
            dialog = new LoadingDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    public void showDialog(String message) {
        showDialog(message, false);
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    @CallSuper
    @Override
    public void onPostData(T data) {
        dismissDialog();
    }

    @CallSuper
    @Override
    public void onPostError(Call<T> call, Throwable throwable) {
        super.onPostError(call, throwable);
        dismissDialog();
    }

    private void dismissDialog() {
        if (isContextAvailable() && dialog != null) {
            dialog.dismiss();
        }
    }
}
