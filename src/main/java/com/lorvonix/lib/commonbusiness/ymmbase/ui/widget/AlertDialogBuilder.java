package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;

/**
 * 对话框构建，同 {@link CommonDialog.Builder}.
 */
public class AlertDialogBuilder {

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
