/*
 * Shows a dialog that cannot be cancelled, using the success or failure layout according to the
 * flag given to the constructor. A press on its button is passed to the caller's callback together
 * with the dialog. The button is bound in onCreate, so clicks reach onClick only once the dialog
 * has been created.
 */
package com.fentadex.logistics.consignor.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.logistics.consignor.R;

public class CommitDialog extends Dialog {
    private boolean success;
    private CommitCallback callback;
    private Context context;

    private Unbinder unbinder;

    public CommitDialog(Context context, boolean success, CommitCallback callback) {
        super(context, R.style.NobackDialog);
        this.context = context;
        this.success = success;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts need a view with id tv_button, because the binding in the next line
        // requires it.
        setContentView(success ? R.layout.dialog_commit_success : R.layout.dialog_commit_fail);
        unbinder = ButterKnife.bind(this);
    }

    public interface CommitCallback {
        void onCommit(Dialog dialog);
    }

    @OnClick(R.id.tv_button)
    public void onClick(View v) {
        // If the callback is null, the button press does nothing, and the dialog stays open
        // because it cannot be cancelled.
        if (callback != null) {
            callback.onCommit(this);
        }
    }
}
