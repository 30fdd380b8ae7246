/*
 * A row shown for a phone number with no registered driver. bind fills in the formatted number and
 * wires a call button and a choose button; the choose button passes the number to the
 * ChooseDelegate set beforehand.
 */
package com.fentadex.logistics.consignor.driverchoose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PhoneUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

public class UnRegisteredDriverEntry extends LinearLayout {

    private TextView phoneView;
    private ImageView callButton;
    private Button chooseButton;
    private ChooseDelegate delegate;

    public interface ChooseDelegate {
        void onUnRegisteredChosen(String phone);
    }

    public UnRegisteredDriverEntry(Context context) {
        this(context, null);
    }

    public UnRegisteredDriverEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_driver_not_register, this);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        callButton = (ImageView) findViewById(R.id.iv_call);
        chooseButton = (Button) findViewById(R.id.bt_choose);
    }

    /**
     * Each bind replaces both listeners so they capture the latest number. The delegate receives
     * the raw tel, not the text formatted by PhoneUtil.
     */
    public void bind(final String tel) {
        setVisibility(View.VISIBLE);
        phoneView.setText(PhoneUtil.format(tel));
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showMessage(getContext(), tel);
            }
        });

        chooseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no delegate has been set, the tap does nothing.
                if (delegate != null) {
                    delegate.onUnRegisteredChosen(tel);
                }
            }
        });
    }

    public void setChooseUnRegDriverDelegate(ChooseDelegate chd) {
        delegate = chd;
    }
}
