/*
 * Frame layout that can keep a fixed width-to-height ratio while measuring, and that masks
 * everything it draws, children included, to a rectangle inset by its padding, rounded when a
 * radius is set. Ratio and radius come from XML attributes or the setters. onLayout() rebuilds the
 * mask path from the current size and radius, and draw() applies it after the normal drawing. A
 * ratio of zero on either side turns the aspect logic off.
 */
package com.fentadex.ymm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fentadex.logistics.consignor.R;

/**
 * 圆角卡片的布局容器 frame layout with rounded corner card
 */
public class CardLayout extends FrameLayout {
    private float widthRatio = 0;
    private float heightRatio = 0;
    private float borderRadius = 0;
    private RectF rect;
    private Path path;
    private Paint inPaint;
    private Paint outPaint;
    private Paint clipPaint;

    public CardLayout(Context context) {
        super(context);
        rect = new RectF();
        path = new Path();
        inPaint = new Paint();
        outPaint = new Paint();
        inPaint.setAntiAlias(true);
        inPaint.setColor(Color.WHITE);
        outPaint.setAntiAlias(true);
        outPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new RectF();
        path = new Path();
        inPaint = new Paint();
        outPaint = new Paint();
        initAttributes(context, attrs);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF();
        path = new Path();
        inPaint = new Paint();
        outPaint = new Paint();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rect = new RectF();
        path = new Path();
        inPaint = new Paint();
        outPaint = new Paint();
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CardLayout);
        // Missing attributes default to 0, which disables the ratio or the rounding.
        widthRatio = t.getFloat(R.styleable.CardLayout_widthRatio, 0);
        heightRatio = t.getFloat(R.styleable.CardLayout_heightRatio, 0);
        borderRadius = t.getDimension(R.styleable.CardLayout_cornerRadius, 0);
        t.recycle();
        inPaint.setAntiAlias(true);
        inPaint.setColor(Color.WHITE);
        outPaint.setAntiAlias(true);
        outPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(isHardwareAccelerated() ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, clipPaint);
        }
    }

    public void setRatio(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        // The ratio changes measured size, so this needs a layout pass rather than a redraw.
        requestLayout();
    }

    public void setCornerRadius(float radius) {
        this.borderRadius = radius;
        invalidate();
    }

    public float getAspectRatio() {
        // With heightRatio 0 the float division gives Infinity, or NaN when both are 0.
        return widthRatio / heightRatio;
    }

    public float getCornerRadius() {
        return borderRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio applies only when both widthRatio and heightRatio are positive.
        if (widthRatio <= 0 || heightRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // Example at 16:9: an exact width of 320 yields an exact height of round(320 * 9 / 16)
            // = 180.
            int height = heightFromWidth(widthSize);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (heightMode == MeasureSpec.EXACTLY) {
            int width = widthFromHeight(heightSize);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // both limits are derived from the original sizes
            int maxWidth = Math.min(widthSize, widthFromHeight(heightSize));
            int maxHeight = Math.min(heightFromWidth(widthSize), heightSize);
            // Example at 16:9 with AT_MOST 400 by 200: maxWidth is min(400, 356) = 356 and
            // maxHeight is min(225, 200) = 200, so children are measured within 356 by 200.
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            widthSize = getMeasuredWidth();
            heightSize = getMeasuredHeight();
            // If the children measured smaller, the shorter side is grown to match the other
            // through the ratio.
            setMeasuredDimension(Math.max(widthSize, widthFromHeight(heightSize)),
                    Math.max(heightSize, heightFromWidth(widthSize)));
        } else {
            // Here at least one side is UNSPECIFIED; an AT_MOST side's bound becomes an AT_MOST
            // bound for the other side, then the same grow-to-ratio step follows.
            if (widthMode == MeasureSpec.AT_MOST) {
                int height = heightFromWidth(widthSize);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                int width = widthFromHeight(heightSize);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            widthSize = getMeasuredWidth();
            heightSize = getMeasuredHeight();
            setMeasuredDimension(Math.max(widthSize, widthFromHeight(heightSize)),
                    Math.max(heightSize, heightFromWidth(widthSize)));

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The mask excludes the padding, so anything drawn in the padding is cut away.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        path.reset();
        if (borderRadius > 0) {
            // 圆角矩形
            path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        } else {
            // 普通矩形
            path.addRect(rect, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With DST_IN, restoring the layer keeps the pixels already drawn only where the white
        // path is painted; everywhere else they become transparent.
        int save = canvas.saveLayer(null, outPaint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        canvas.drawPath(path, inPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Adds anti-aliasing to every paint used while the children draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
        super.dispatchDraw(canvas);
    }

    private int widthFromHeight(int height) {
        // Rounded to the nearest pixel; both helpers are reached only when both ratios are
        // positive.
        return Math.round(height * widthRatio / heightRatio);
    }

    private int heightFromWidth(int width) {
        return Math.round(width * heightRatio / widthRatio);
    }
}
