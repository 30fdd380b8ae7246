package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示与对话框的快捷方法。
 */
public class DialogHelper {

    public static Toast makeToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 同 {@link CommonDialog.Builder}.
     */
    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
