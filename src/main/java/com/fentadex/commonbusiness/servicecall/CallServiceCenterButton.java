/*
 * An orange, centred, clickable container that wraps an inflated layout holding a Button used only
 * to show text. Both constructors store the context before calling init(), because init() inflates
 * with that context. A click anywhere on the container calls ServiceCaller.callService with the
 * same context.
 */
package com.fentadex.commonbusiness.servicecall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentadex.logistics.consignor.R;

@Deprecated
public class CallServiceCenterButton extends LinearLayout implements View.OnClickListener {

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
        this.setBackgroundResource(R.drawable.btn_orange2);
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);
        // Inflated with a null parent, so the layout parameters of the XML root are dropped, and
        // addView then applies default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_service_center, null);
        button = (Button) view.findViewById(R.id.btn);
        // The inflated root is made non-clickable so it does not take taps meant for this
        // container's listener.
        view.setClickable(false);
        this.addView(view);
        this.setOnClickListener(this);
    }

    public void setBtnText(String str) {
        // The guard only matters if the inflated layout has no R.id.btn.
        if (button != null) {
            button.setText(str);
        }
    }

    private Context context;
    private Button button;

    @Override
    public void onClick(View v) {
        ServiceCaller.callService(context);
    }
}
