/*
 * Draws the view's drawable clipped to a rounded rectangle or a circle, with an optional stroked
 * border on top. The constructor reads shape, corner radius and border from style attributes.
 * onMeasure makes the view square for the circle shape, and onSizeChanged stores the rectangle
 * used by the rounded shape. On every draw the drawable becomes a bitmap in a clamped shader,
 * scaled to cover the shape and painted as a round rect or circle, then an overridable overlay
 * hook and the border run. Shape and corner radius are kept across state saving in a Bundle.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.fentadex.logistics.consignor.R;

/**
 * 自定义ImageView，可设置其类型为圆形或圆角矩形。
 *
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * Bundle keys: the superclass state is nested under the first key, so the widget's own values
     * sit beside it in one Bundle.
     */
    private static final String STATE_INSTANCE_KEY = "state_instance";
    private static final String STATE_TYPE_KEY = "state_type";
    private static final String STATE_BORDER_RADIUS_KEY = "state_border_radius";

    /**
     * Values of the type attribute and of setType; onDraw treats every value other than
     * TYPE_ROUND_RECT as a circle.
     */
    public static final int TYPE_ROUND_RECT = 0;
    public static final int TYPE_CIRCLE = 1;

    /**
     * bitmapPaint carries the image shader; borderPaint only strokes the outline.
     */
    private Paint bitmapPaint;
    private Paint borderPaint;
    /**
     * Reused on each shader refresh to hold the local scale.
     */
    private Matrix matrix;
    private BitmapShader bitmapShader;
    /**
     * Full view bounds, set in onSizeChanged and read only by the rounded-rectangle path.
     */
    private RectF rect;

    private int type;
    private int borderRadius;       // 圆角边界半径
    /**
     * size and circleRadius are written only by onMeasure while the type is TYPE_CIRCLE, so they
     * keep old values in rounded-rectangle mode.
     */
    private int circleRadius;       // 图片半径（圆形图片）
    private int size;               // 图片边长
    /**
     * Border stroke width in px; 0 means no border is drawn.
     */
    private int borderWidth;
    private int borderColor;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        // Defaults when an attribute is absent: 4 dp corner radius, rounded rectangle, no border,
        // white border colour. The TypedArray is recycled only after all values are copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, dpToPx(4));
        type = a.getInt(R.styleable.RoundImageView_type, TYPE_ROUND_RECT);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_outStrokeWidth, 0);
        borderColor = a.getColor(R.styleable.RoundImageView_outStrokeColor, Color.WHITE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 如果是TYPE_CIRCLE时，强制 CircleImageView 为正方形
        if (type == TYPE_CIRCLE) {
            // Example: a measured 120x80 gives size 80 and circleRadius 40, so the view becomes
            // 80x80 and the circle at (40,40) fills it.
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    /**
     * With no drawable the paint keeps its old shader, but onDraw returns before drawing in that
     * case.
     */
    private void refreshShader() {
        float scale = 1;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap = toBitmap(drawable);
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (type == TYPE_CIRCLE) {
                // The shorter bitmap side is scaled to the view side, and the shader has no
                // translation, so extra image is cut at the right or bottom. Example: size 80 and
                // a 200x160 bitmap give scale 0.5, a 100x80 image.
                int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                scale = size * 1.0f / bSize;
            } else if (type == TYPE_ROUND_RECT) {
                // Example: a 300x200 view and a 150x150 bitmap give max(2.0, 1.33) = 2.0, so the
                // image is 300x300 and its bottom 100 px fall outside. An exact size match keeps
                // scale 1.
                if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                    // 如果图片的宽或者高与View的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们View的宽高；所以我们这里取大值；
                    scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(),
                            getHeight() * 1.0f / bitmap.getHeight());
                }
            }
            // setScale overwrites the whole matrix, so no scale from an earlier draw builds up.
            matrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
            bitmapPaint.setShader(bitmapShader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on every draw, so a new drawable or size is picked up without any
        // extra call.
        refreshShader();
        if (type == TYPE_ROUND_RECT) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, bitmapPaint);
            // The overlay hook runs after the image and before the border, so what a subclass
            // draws there lies under the border stroke.
            drawRoundOverlay(canvas, rect, borderRadius, borderRadius);
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the corner radius is reduced by half the
                // stroke width, using integer division: width 5 subtracts 2.
                canvas.drawRoundRect(rect, borderRadius - borderWidth / 2, borderRadius - borderWidth / 2, borderPaint);
            }
        } else {
            // 画圆形图片
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, bitmapPaint);
            drawCircleOverlay(canvas, circleRadius, circleRadius, circleRadius);
            if (borderWidth > 0) {
                // Shrinking the radius by half the width puts the stroke's outer edge on the image
                // circle; radius 40 and width 6 give a path at 37 covering 34 to 40.
                canvas.drawCircle(circleRadius, circleRadius, circleRadius - borderWidth / 2, borderPaint);
            }
        }
    }

    /**
     * 绘制圆角图片覆盖层
     * @param canvas
     * @param rect
     * @param rx
     * @param ry
     */
    protected void drawRoundOverlay(Canvas canvas, RectF rect, float rx, float ry){

    }

    /**
     * 绘制圆形图片覆盖层
     * @param canvas
     * @param cx
     * @param cy
     * @param radius
     */
    protected void drawCircleOverlay(Canvas canvas, int cx, int cy, int radius){

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new rectangle is made on each size change for the rounded-rectangle draw.
        rect = new RectF(0, 0, w, h);
    }

    /**
     * Drawable转换成Bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is used directly; any other drawable is rendered into a
        // new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, falls back
            // to the view size and then to at least 1 px, because a bitmap cannot have a zero
            // dimension.
            w = w > 0 ? w : Math.max(getWidth(), 1);
            h = h > 0 ? h : Math.max(getHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only the type and the corner radius are stored beside the superclass state.
        bundle.putParcelable(STATE_INSTANCE_KEY, super.onSaveInstanceState());
        bundle.putInt(STATE_TYPE_KEY, type);
        bundle.putInt(STATE_BORDER_RADIUS_KEY, borderRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The superclass state must be unwrapped from the Bundle before the superclass sees
            // it.
            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE_KEY));
            type = bundle.getInt(STATE_TYPE_KEY);
            borderRadius = bundle.getInt(STATE_BORDER_RADIUS_KEY);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 设置圆角的弧度
     * @param borderRadius 弧度
     */
    public void setBorderRadius(int borderRadius) {
        // The argument is in dp and the field in px, so the comparison is made after conversion.
        // Only a redraw is needed, since the corner radius does not affect measurement.
        int pxVal = dpToPx(borderRadius);
        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }

    /**
     * 设置图片类型
     * @param type 图片类型，TYPE_CIRCLE or TYPE_ROUND_RECT
     */
    public void setType(int type) {
        // The check uses the raw argument, so an unknown value such as 5 passes it, is coerced to
        // TYPE_CIRCLE and still requests layout even if the type was already a circle. Layout is
        // needed because onMeasure squares the view only for circles.
        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND_RECT && this.type != TYPE_CIRCLE) {
                this.type = TYPE_CIRCLE;
            }
            requestLayout();
        }
    }

    /**
     * dp转成像素值
     */
    public int dpToPx(int dp) {
        // The cast truncates: at density 2.75, 4 dp gives 11 px and 3 dp gives 8.25, stored as 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
