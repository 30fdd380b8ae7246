/*
 * Shows a modal list of cancellation reasons built from a supplied Dict list plus a trailing
 * free-text option, then reports the chosen key, the reason text and the refund checkbox state to
 * a DialogActionListener. setDict and setHasDrawback must be called before the dialog is first
 * shown, because onCreate reads them once to build the views. The click handlers do nothing until
 * setActionListener has been called. The radio group's change listener keeps currentDict in step
 * with the checked button, and the confirm handler validates it before calling onConfirm.
 */
package com.fentadex.logistics.consignor.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.util.ClickThrottle;

import app.util4.UiUtils;

import java.util.List;

/**
 * 取消订单的Dialog
 */
public class CancelOrderDialog extends Dialog {
    /**
     * Cast from the constructor's context, so the dialog must be created with an Activity; it is
     * used as the context for the radio buttons added in onCreate.
     */
    private Activity ctx;
    private RadioGroup group;
    private DialogActionListener actionListener;
    private List<Dict> mDict;
    /**
     * Reason behind the checked radio button, read from that button's tag; it stays null until the
     * user picks one, and confirm refuses to proceed while it is null.
     */
    private Dict currentDict;
    private CheckBox cbDrawback;
    /**
     * Read only in onCreate: when true the refund row is hidden, so the user cannot toggle the
     * checkbox whose state onConfirm reports.
     */
    private boolean hasDrawback;

    public CancelOrderDialog(Context context) {
        super(context, R.style.NobackDialog);
        ctx = (Activity) context;
    }

    public void setHasDrawback(boolean hasDrawback) {
        this.hasDrawback = hasDrawback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);

        final EditText cancleDes = findViewById(R.id.et_des);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        cbDrawback = findViewById(R.id.cb_drawback);

        findViewById(R.id.ll_drawback).setVisibility(hasDrawback ? View.GONE : View.VISIBLE);
        // Tapping anywhere on the refund row toggles the checkbox, not just tapping the box
        // itself.
        findViewById(R.id.ll_drawback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbDrawback.setChecked(!cbDrawback.isChecked());
            }
        });

        // Outside taps do not close the dialog, so the user has to answer through the cancel or
        // confirm buttons.
        setCanceledOnTouchOutside(false);

        group = findViewById(R.id.group);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's tag holds its Dict, set when the buttons are added at the end of
                // onCreate.
                RadioButton child = (RadioButton) findViewById(checkedId);
                if (child.isChecked()) {
                    currentDict = (Dict) child.getTag();

                }
                // The description field is editable only while a reason with key KEY_OTHER is
                // selected.
                if (currentDict != null && currentDict.getDictKey() == Dict.KEY_OTHER) {
                    cancleDes.setEnabled(true);
                } else {
                    cancleDes.setEnabled(false);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onCancel(CancelOrderDialog.this);
            }
        });

        // Confirm clicks go through ClickThrottle with an interval of 1000, which limits repeated
        // onConfirm calls from quick taps.
        ClickThrottle.with(tvConfirm).interval(1000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (currentDict == null) {
                        UiUtils.showToast(getContext(), "请选择取消订单的理由!");
                    } else {
                        String dictValue = currentDict.getDictValue();

                        // For the free-text reason the trimmed typed text replaces the dictionary
                        // label; whitespace-only input counts as empty and shows a toast instead
                        // of confirming.
                        if (currentDict.getDictKey() == Dict.KEY_OTHER) {
                            dictValue = cancleDes.getText().toString().trim();
                            if (TextUtils.isEmpty(dictValue)) {
                                UiUtils.showToast(getContext(), "请输入取消订单的理由!");
                                return;
                            }
                        }

                        actionListener.onConfirm(CancelOrderDialog.this, currentDict.getDictKey(), dictValue, cbDrawback.isChecked());
                    }
                }
            }
        });

        // With a null or empty list no buttons are added, not even the free-text one, so nothing
        // can be selected and confirm only shows the toast. Otherwise the loop runs one step past
        // the list: for three reasons i goes from 0 to 3, and the fourth button is a synthetic
        // KEY_OTHER Dict labelled 其他.
        if (mDict != null && mDict.size() > 0) {
            for (int i = 0; i < mDict.size() + 1; i++) {
                Dict dict = null;
                if (i < mDict.size()){
                    dict = mDict.get(i);
                }else {
                    dict = new Dict();
                    dict.setDictKey(Dict.KEY_OTHER);
                    dict.setDictValue("其他");
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins, padding and text size use raw numbers rather than values from
                // resources.
                params.setMargins(10, 15, 0, 15);
                RadioButton cb = new RadioButton(ctx);
                cb.setPadding(15, 0, 0, 0);
                cb.setButtonDrawable(R.drawable.cb_auto_republish_selector);
                cb.setText(dict.getDictValue());
                cb.setTag(dict);
                cb.setTextSize(15f);

                cb.setTextColor(Color.parseColor("#333333"));

                group.addView(cb, params);
            }
        }

    }

    public void setActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface DialogActionListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, int key, String value, boolean drawback);
    }

    public void setDict(List<Dict> dict) {
        this.mDict = dict;
    }
}
