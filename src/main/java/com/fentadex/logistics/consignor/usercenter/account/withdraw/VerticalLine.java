/*
 * A custom view that fills its whole area with one solid color, so the line's thickness and length
 * come only from the size the layout gives it.
 */
package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalLine extends View{

    private int width;
    private int height;
    private Paint paint;

    public VerticalLine(Context context, AttributeSet attrs){
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is cached here so that onDraw can fill the rect (0, 0, width, height).
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, width, height, paint);
    }

    /**
     * Changes the fill color and invalidates the view so it redraws; until this is called the
     * Paint keeps its default color.
     */
    public void setLineColor(int color){
        paint.setColor(color);
        invalidate();
    }
 }
