package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的转圈对话框，默认提示“加载中...”。
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setIndeterminate(true);
    }
}
