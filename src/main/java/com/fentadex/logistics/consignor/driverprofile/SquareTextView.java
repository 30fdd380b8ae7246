/*
 * Draws a single string centred in a custom view, with a Paint set from XML attributes for colour
 * and size, plus an optional background. The size cached in onSizeChanged drives the centring in
 * onDraw, and setText repaints at once.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.logistics.consignor.R;
import com.fentadex.ymm.widget.CustomView;

public class SquareTextView extends CustomView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int viewWidth;
    private int viewHeight;
    private String text = "";

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position, so indices 0 to 3 are read here as text, background,
        // text colour and text size.
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.SquareTextView);

        String text = a.getString(0);
        int bgResId = a.getResourceId(1, 0);
        int textColorId = a.getColor(2, ContextCompat.getColor(context, R.color.textColorPrimary));
        int textSize = a.getDimensionPixelSize(3, 0);

        paint.setColor(textColorId);
        paint.setTextAlign(Paint.Align.CENTER);
        // A size of 0 means the attribute was absent, so the Paint keeps its default size.
        if (textSize != 0) {
            paint.setTextSize(textSize);
        }

        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }

        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }

        a.recycle();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = (viewWidth / 2);
        // The baseline sits half the text height below the centre, then rises by the descent. For
        // a 40px-high view with text height 20 and descent 5, y = 20 + 10 - 5 = 25.
        float y = (viewHeight / 2) + (getTextHeight(paint) / 2.0f) - getTextDescent(paint);

        canvas.drawText(text, x, y, paint);
    }
}
