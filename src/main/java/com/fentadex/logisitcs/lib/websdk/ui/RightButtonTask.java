/*
 * Shows or hides the title bar's right text button on the UI thread, as queued by setRightButton.
 * A non-empty label shows the button and wires its taps to this task's JavaScript function.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentadex.logistics.consignor.R;

class RightButtonTask implements Runnable{
    final XWWebContentActivity activity;
    final String text;
    final String jsFunction;

    RightButtonTask(XWWebContentActivity activity,String text,String jsFunction) {
        this.activity = activity;
        this.text = text;
        this.jsFunction = jsFunction;
    }

    @Override
    public void run() {
            Button btnRightText = (Button) activity.findViewById(R.id.btn_title_right_text);

            if(!TextUtils.isEmpty(text)) {
                btnRightText.setVisibility(View.VISIBLE);
                btnRightText.setText(text);
                // Each run attaches a new listener bound to this task, replacing the one set by an
                // earlier call.
                btnRightText.setOnClickListener(new RightButtonClickListener(this));
            } else {
                // INVISIBLE keeps the button's space in the title bar, and a hidden view takes no
                // taps.
                btnRightText.setVisibility(View.INVISIBLE);
            }
    }
}
