package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.view.View;

import app.util4.UiUtils;

/**
 * 提示、软键盘与拨号的快捷方法。
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        UiUtils.showToast(context, text);
    }

    public static void show(String text, Context context) {
        showToast(context, text);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showError(Context context, String text) {
        showToast(context, text);
    }

    public static void showFailure(Context context, String text) {
        showToast(context, text);
    }

    public static void hideSoftInput(Context context, View view) {
        UiUtils.hideKeyboard(context, view);
    }

    public static void dial(Context context, String phone) {
        UiUtils.dialPhone(context, phone);
    }

    public static void callPhone(Context context, String phone) {
        dial(context, phone);
    }
}
