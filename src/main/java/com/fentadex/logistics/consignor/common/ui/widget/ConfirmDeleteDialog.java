/*
 * Abstract confirm-delete alert. The constructor fills in the title, the message and two buttons
 * from string resources. A subclass supplies onConfirmDelete, which only the OK button triggers,
 * after the dialog has been dismissed.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentadex.logistics.consignor.R;

public abstract class ConfirmDeleteDialog extends AlertDialog {
    private Context context;

    public ConfirmDeleteDialog(Context context) {
        super(context);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        setTitle(context.getString(R.string.delete_confirm));
        setMessage(context.getString(R.string.confirm_to_delete_or_not));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new ConfirmDeleteOkListener(this));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new ConfirmDeleteCancelListener(this));
    }

    /**
     * Runs only from the OK button, after the dialog is already closed, so the implementation
     * should not expect the dialog to be visible.
     */
    public abstract void onConfirmDelete();
}
