package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;

/**
 * 确认对话框，同 {@link CommonDialog}.
 */
public class ConfirmDialog {

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
