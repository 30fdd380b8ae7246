/*
 * Orange layout that inflates the call-service layout as its child. Any tap that reaches it calls
 * UiUtils.dialHotline with the context passed to the constructor. The inflated root is made
 * non-clickable so taps on it reach this layout's own listener. setBtnText changes the label of
 * the inner Button found in that layout.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentadex.logistics.consignor.R;
import app.util4.UiUtils;

public class CallServiceCenterButton extends LinearLayout implements
        View.OnClickListener {

    private Context context;
    private Button button;

    public CallServiceCenterButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CallServiceCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.btn_orange2);
        setGravity(Gravity.CENTER);
        setClickable(true);
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_call_service_center, null);
        button = (Button) view.findViewById(R.id.btn);
        view.setClickable(false);
        addView(view);
        setOnClickListener(this);
    }

    public void setBtnText(String text) {
        if (button != null)
            button.setText(text);
    }

    @Override
    public void onClick(View v) {
        UiUtils.dialHotline(context);
    }

}
