package com.fentadex.logistics.ui;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求期间显示加载对话框，请求结束（成功或失败）后关闭，再交给原来的回调。
 */
public class LoadingDialogHelper {

    private final LoadingDialog dialog;

    private LoadingDialogHelper(Context context, String message) {
        dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public static LoadingDialogHelper show(Context context, String message) {
        return new LoadingDialogHelper(context, message);
    }

    public <T> void enqueue(Call<T> call, final Callback<T> callback) {
        dialog.show();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                dismiss();
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                dismiss();
                callback.onFailure(call, t);
            }
        });
    }

    private void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window has already gone with its activity
            }
        }
    }
}
