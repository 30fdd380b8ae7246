/*
 * Refund dialog. The caller sets the amount, reason list, checkbox visibility and a listener, then
 * shows it; onCreate reads those values once to build the amount text and one radio button per
 * reason, plus a trailing "other" choice. Selecting a reason updates currentDict and enables free
 * text only for the other choice. Confirm validates the selection and the text, then reports
 * through DialogActionListener. Neither button dismisses the dialog itself, so the listener
 * decides when it closes.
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
import com.lorvonix.lib.util.ClickUtil;

import app.util4.UiUtils;

import java.util.List;

/**
 * 退款
 */
public class RefundDialog extends Dialog {
    private DialogActionListener actionListener;
    private TextView tvMoney;
    private RadioGroup group;
    private List<Dict> mDict;
    private String mMoney;
    private Dict currentDict;
    private Activity ctx;
    /**
     * cbVisiblity, mDict and mMoney are read only in onCreate, which Dialog runs on first show, so
     * their setters take effect only when called before that.
     */
    private int cbVisiblity = View.VISIBLE;
    private boolean cancelable = false;
    //防止重复提交
    private boolean refundEnable = true;

    /**
     * Once confirm has fired, refundEnable stays false and later confirms are ignored until the
     * caller sets it back to true here.
     */
    public void setRefundEnable(boolean refundEnable) {
        this.refundEnable = refundEnable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * The context is cast to Activity, so a non-Activity context fails here with
     * ClassCastException; the activity is also used to create the radio buttons.
     */
    public RefundDialog(Context ctx) {
        super(ctx, R.style.NobackDialog);
        this.ctx = (Activity) ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refund);

        final EditText cancelDes = (EditText) findViewById(R.id.et_des);
        TextView btnCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView btnConfirm = (TextView) findViewById(R.id.tv_confirm);
        final CheckBox cb = (CheckBox) findViewById(R.id.cb);
        // Tapping anywhere on the checkbox row toggles the box, not only the box itself.
        findViewById(R.id.ll_cb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.setChecked(!cb.isChecked());
            }
        });
        findViewById(R.id.ll_cb).setVisibility(cbVisiblity);
        tvMoney = (TextView) findViewById(R.id.refun_money);

        setCanceledOnTouchOutside(false);
        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button carries its Dict as the tag, so the checked id maps back to
                // the reason; the free-text field is editable only for KEY_OTHER.
                RadioButton radio = (RadioButton) findViewById(checkedId);
                if (radio.isChecked()) {
                    currentDict = (Dict) radio.getTag();
                }
                if (currentDict != null && currentDict.getDictKey() == Dict.KEY_OTHER) {
                    cancelDes.setEnabled(true);
                } else {
                    cancelDes.setEnabled(false);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only forwards to the listener; with no listener it does nothing.
                if (actionListener != null)
                    actionListener.onCancel(RefundDialog.this);
            }
        });
        ClickUtil.throttle(btnConfirm).interval(1500).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Validation order: a reason must be selected, then the other choice needs
                    // non-blank trimmed text. For any other choice, the dict's own value is sent
                    // as the description.
                    if (currentDict == null) {
                        UiUtils.showToast(getContext(), "请选择退款理由!");
                        return;
                    }
                    String reasonDesc = currentDict.getDictValue();
                    if (currentDict.getDictKey() == Dict.KEY_OTHER) {
                        reasonDesc = cancelDes.getText().toString().trim();
                        if (TextUtils.isEmpty(reasonDesc)) {
                            UiUtils.showToast(getContext(), "请输入退款理由!");
                            return;
                        }
                    }
                    boolean isCancel = cb.isChecked();
                    // Only the first valid confirm reaches the listener; refundEnable blocks
                    // repeats on top of the click throttle.
                    if (refundEnable) {
                        refundEnable = false;
                        actionListener.onConfirm(RefundDialog.this, isCancel, currentDict.getDictKey(), reasonDesc);
                    }
                }
            }
        });

        // With a null or empty list no buttons are added, not even "other", so confirm can only
        // show the select-reason toast. Otherwise the loop runs size + 1 times: three reasons give
        // four buttons, the last being a new Dict with KEY_OTHER.
        if (mDict != null && mDict.size() > 0) {
            for (int i = 0; i < mDict.size() + 1; i++) {
                final Dict dict;
                if (i < mDict.size()) {
                    dict = mDict.get(i);
                } else {
                    dict = new Dict();
                    dict.setDictKey(Dict.KEY_OTHER);
                    dict.setDictValue("其他");
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 15, 0, 15);
                RadioButton radioBtn = new RadioButton(ctx);
                radioBtn.setPadding(15, 0, 0, 0);
                radioBtn.setButtonDrawable(R.drawable.cb_auto_republish_selector);
                radioBtn.setText(dict.getDictValue());
                radioBtn.setTag(dict);
                radioBtn.setTextSize(15);
                radioBtn.setTextColor(Color.parseColor("#333333"));
                group.addView(radioBtn, params);
            }
        }
        tvMoney.setText(mMoney);
    }

    public void setCbVisility(int cbVisiblity) {
        this.cbVisiblity = cbVisiblity;
    }

    public void setMoney(String money) {
        mMoney = money;
    }

    public void setDict(List<Dict> dict) {
        mDict = dict;
    }

    public void setActionListener(DialogActionListener l) {
        actionListener = l;
    }

    public interface DialogActionListener {
        void onCancel(Dialog dialog);

        /**
         * 确定回调
         *
         * @param isCancel     是否取消订单
         * @param reasonDict   退款理由 如果为"其他"对于的为0
         * @param reasonDesc   退款描述
         */
        void onConfirm(Dialog dialog, boolean isCancel, int reasonDict, String reasonDesc);
    }
}
