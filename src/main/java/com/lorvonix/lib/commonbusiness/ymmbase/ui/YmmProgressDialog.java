package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;

/**
 * 进度对话框，同 {@link LoadingDialog}.
 */
public class YmmProgressDialog extends LoadingDialog {

    public YmmProgressDialog(Context context) {
        super(context);
    }
}
