package com.fentadex.logistics.consignor.verify;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、确认和取消按钮
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    private final Context context;
    private String titleText;
    private String messageText;
    private String confirmText;
    private String cancelText;
    private OnConfirmListener onConfirmListener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setMessage(messageText)
                .setNegativeButton(cancelText, null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(dialog);
                }
            }
        });
        dialog.show();
    }
}
