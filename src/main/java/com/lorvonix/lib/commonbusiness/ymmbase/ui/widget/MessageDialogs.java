package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 只有一段文字和“确定”按钮的提示框。
 */
public class MessageDialogs {

    public static Dialog create(Context context, String message) {
        return CommonDialog.makeMessage(context, message);
    }
}
