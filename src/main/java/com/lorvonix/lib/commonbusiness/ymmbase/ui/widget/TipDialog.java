package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示框：一段文字和“确定”按钮。
 */
public class TipDialog {

    public static Dialog create(Context context, String tip) {
        return CommonDialog.makeMessage(context, tip);
    }
}
