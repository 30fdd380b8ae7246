/*
 * Shows a text-entry dialog with confirm and cancel buttons and reports the outcome to a listener.
 * The views are looked up in onCreate, and this dialog itself handles clicks on both buttons.
 * Confirm trims the text and rejects numbers that are zero or negative with a toast. A number with
 * a decimal point is reformatted to one decimal place, and other text is passed on as entered.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;

import java.text.DecimalFormat;

public class InputDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton, confirmButton;
    private EditText inputField;
    private InputDialogListener listener;
    private String text;


    /**
     * The listener may be null; both buttons check it and then just close the dialog.
     */
    public InputDialog(Context context, InputDialogListener listener) {
        super(context, R.style.NobackDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xwinput);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_comfirm);
        inputField = (EditText) findViewById(R.id.et_input);
        // Only the two buttons close the dialog by choice; the back key is not disabled here.
        setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    public interface InputDialogListener {
        void onConfirm(String text);
        void onCancel();
    }

    private boolean validate(String text) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comfirm:
                String text = inputField.getText().toString().trim();
                try {
                    // Example: "3.14" parses to 3.14, which is positive and contains a point, so
                    // DecimalFormat "0.0" yields "3.1"; "5" has no point and stays "5".
                    double amount = Double.valueOf(text);
                    // For "0" or "-2" the toast shows and the method returns, so the dialog stays
                    // open and the listener is not called.
                    if (amount <= 0) {
                        UiUtils.showToast(getContext(), "请输入大于0的数字！");
                        return;
                    } else if (text.contains(".")) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        text = "" + decimalFormat.format(amount);
                    }
                } catch (NumberFormatException e) {
                    // non-numeric input is passed on unchanged
                }
                if (listener != null) {
                    this.listener.onConfirm(text);
                }

                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }
}
