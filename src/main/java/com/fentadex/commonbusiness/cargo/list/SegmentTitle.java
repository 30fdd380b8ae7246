/*
 * Builds a two-button segmented header from a layout, with a dot view beside it, and turns
 * radio-group check changes into left or right callbacks on one registered listener. Calls to
 * selectLeft and selectRight change the checked button without firing those callbacks, while user
 * taps still do. getCurrentTab and isRedDotShown read their state back from the views.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fentadex.logistics.consignor.R;

public class SegmentTitle extends RelativeLayout {
    private RadioButton leftPart;
    private RadioButton rightPart;
    private RadioGroup radioGroup;

    private SegmentChangeListener segmentChangeListener;
    private View redDot;

    public static final int TAB_LEFT = 0;
    public static final int TAB_RIGHT = 1;

    public SegmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this view, so the findViewById calls below only
        // work after this line.
        inflate(context, R.layout.layout_segment_title, this);
        setBackgroundColor(Color.parseColor("#FA871E"));

        leftPart = (RadioButton) findViewById(R.id.rb_left);
        rightPart = (RadioButton) findViewById(R.id.rb_right);
        radioGroup = (RadioGroup) findViewById(R.id.rgl);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        redDot = findViewById(R.id.red_dote);
    }

    public RadioButton getLeftPart() {
        return leftPart;
    }

    public RadioButton getRightPart() {
        return rightPart;
    }

    public void setOnSegmentChangeListener(SegmentChangeListener listener) {
        segmentChangeListener = listener;
    }

    public void setRgVisibility(int visible) {
        radioGroup.setVisibility(visible);
    }

    public void selectLeft() {
        // The listener is detached around the programmatic check so that selecting a tab from code
        // does not reach segmentChangeListener; it is reattached so later user taps still do.
        radioGroup.setOnCheckedChangeListener(null);
        leftPart.setChecked(true);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void selectRight() {
        radioGroup.setOnCheckedChangeListener(null);
        rightPart.setChecked(true);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // With no listener registered, check changes are dropped; ids other than the two
            // buttons are ignored.
            if (segmentChangeListener != null) {
                if (checkId == R.id.rb_left) {
                    segmentChangeListener.onLeftSelected(leftPart);
                } else if (checkId == R.id.rb_right) {
                    segmentChangeListener.onRightSelected(rightPart);
                }
            }
        }
    };

    public void showRedDot(boolean b) {
        // false uses GONE, not INVISIBLE, so the dot takes no layout space while hidden.
        redDot.setVisibility(b ? View.VISIBLE : GONE);
    }

    public boolean isRedDotShown() {
        return redDot.getVisibility() == View.VISIBLE;
    }

    public int getCurrentTab() {
        // Any id other than rb_right, including -1 when nothing is checked, reports TAB_LEFT.
        return radioGroup.getCheckedRadioButtonId() == R.id.rb_right ? TAB_RIGHT : TAB_LEFT;
    }

    public interface SegmentChangeListener {
        void onLeftSelected(RadioButton leftPart);

        void onRightSelected(RadioButton rightPart);
    }
}
