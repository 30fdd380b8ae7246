/*
 * Base view offering density conversion, text-metric and measure-spec helpers, and a way to stop
 * the parent from intercepting touches.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.lorvonix.lib.util.DensityUtil;

/**
 * 自定义控件的父类 parent class of a custom widget
 */
public class CustomView extends View {
    private ViewParent parent;

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context) {
        super(context);
    }

    protected int dipToPx(int dip) {
        return DensityUtil.dipToPx(getContext(), dip);
    }

    protected int spToPx(int sp) {
        return DensityUtil.sp2px(getContext(), sp);
    }

    protected void disallowParentIntercept() {
        // The parent is cached once found; before attachment getParent() is null, so a later call
        // tries again.
        if (parent == null) {
            parent = getParent();
        }
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so the difference spans from the ascent line to the descent line.
        return fm.descent - fm.ascent;
    }

    public static int measureTextWidth(Paint paint, String text) {
        // The cast drops the fractional part of the width.
        return (int) paint.measureText(text);
    }

    public static float getTextDescent(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent;
    }

    public static int measureSize(int measureSpec, int size) {
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        switch (measureMode) {
            // Example: a desired size of 250 becomes 200 under EXACTLY 200 or AT_MOST 200, and
            // stays 250 when UNSPECIFIED.
            case MeasureSpec.EXACTLY:
                size = measureSize;
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(size, measureSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return size;
    }
}
