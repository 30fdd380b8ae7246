package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round badge: a plain dot, or a number (more than 99 shows "99+").
 */
public class NumberBadger extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public NumberBadger(Context context) {
        this(context, null);
    }

    public NumberBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100);
        background.setColor(0xFFE55858);
        setBackground(background);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * A dot without a number.
     */
    public void showBadge() {
        setText("");
        setMinWidth(dp(8));
        setMinHeight(dp(8));
    }

    public void setBadgerNumber(int number) {
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setText(number > 99 ? "99+" : String.valueOf(number));
    }

    public void setNumberTextColor(int color) {
        setTextColor(color);
    }

    public void setBadgerBackgroundColor(int color) {
        background.setColor(color);
    }
}
