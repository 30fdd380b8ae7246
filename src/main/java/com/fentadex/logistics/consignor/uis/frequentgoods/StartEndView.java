/*
 * Shows a row of two text views, inflated from a layout and laid out horizontally and vertically
 * centred; the setters change either text and return the view.
 */
package com.fentadex.logistics.consignor.uis.frequentgoods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class StartEndView extends LinearLayout {
    private TextView startText;
    private TextView endText;

    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the layout's children to this view, so the lookups below must come
        // after it to find tv_start and tv_end.
        inflate(context,R.layout.layout_start_end,this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startText = (TextView)findViewById(R.id.tv_start);
        endText = (TextView)findViewById(R.id.tv_end);
    }

    /**
     * Returning this lets calls chain, as in setStartText("A").setEndText("B").
     */
    public StartEndView setStartText(String s) {
        startText.setText(s);
        return this;
    }

    public StartEndView setEndText(String s) {
        endText.setText(s);
        return this;
    }
}
