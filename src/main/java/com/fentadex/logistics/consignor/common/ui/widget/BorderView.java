/*
 * LinearLayout drawn as a bubble: a rounded rectangle filled with the background colour, outlined
 * with a fixed stroke colour, with a triangular arrow on its top edge pointing up. The view's own
 * padding is widened by the padding field on every side, so children sit inside the rectangle
 * while the arrow uses the strip above it. Callers set the anchor with setAnchorRect and add
 * content with setContentView. The arrow's x is the anchor's horizontal centre, used directly as a
 * canvas coordinate.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fentadex.logistics.consignor.R;
import app.util4.Logger;

/**
 * 带描边的气泡
 */
public class BorderView extends LinearLayout {

    int padding = 15;
    int arrowWidth = 30;

    int anchorLeft = 0;
    int anchorTop = 0;
    int anchorRight = 0;
    int anchorBottom = 0;

    private Paint strokePaint;
    private Paint fillPaint;
    private int backgroundColor = android.R.color.transparent;
    private RectF rect = new RectF();
    private Path path;

    float radius;


    public BorderView(Context context) {
        super(context);
        initPaints();
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        setPadding(
                padding + getPaddingLeft(),
                padding + getPaddingTop(),
                padding + getPaddingRight(),
                padding + getPaddingBottom()
        );
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#ffec8462"));
        strokePaint.setStrokeWidth(2f);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(20);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(4f);

        path = new Path();
        // Needed because a LinearLayout skips onDraw by default, and then no bubble would be
        // drawn.
        setWillNotDraw(false);

        radius = getContext().getResources().getDimension(R.dimen.round_rect_default_radius);

    }

    public void setAnchorRect(Rect rect) {
        anchorLeft = rect.left;
        anchorTop = rect.top;
        anchorRight = rect.right;
        anchorBottom = rect.bottom;
    }

    public void setContentView(View view) {
        addView(view);
    }

    /**
     * The colour goes to fillPaint, which paints the bubble, not to the view background.
     * postInvalidate lets this be called from any thread.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        fillPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.info("XPPH", "l:" + anchorLeft + ",t:" + anchorTop + ",b:" + anchorBottom + ",r:" + anchorRight);
        int left = 0;
        int top = 0;
        int right = 0 + getMeasuredWidth();
        int bottom = 0 + getMeasuredHeight();

        rect.set(
                left + padding,
                top + padding,
                right - padding,
                bottom - padding
        );
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        // First a fill-coloured line covers the rectangle's outline under the arrow's base. Two
        // stroke lines then draw the arrow's sides up to the tip, and the path fills the triangle.
        // Example: an anchor from 100 to 200 with arrowWidth 30 puts the tip at x 150 and the base
        // from 135 to 165 at y 15.
        int x = (anchorLeft + anchorRight) / 2;
        canvas.drawLine(x - arrowWidth / 2 - 1, top + padding, x + arrowWidth / 2 + 1, top + padding, fillPaint);
        canvas.drawLine(x - arrowWidth / 2, top + padding, x, top, strokePaint);
        canvas.drawLine(x + arrowWidth / 2, top + padding, x, top, strokePaint);
        path.reset();
        path.moveTo(x, top);
        path.lineTo(x - arrowWidth / 2, top + padding);
        path.lineTo(x + arrowWidth / 2, top + padding);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
