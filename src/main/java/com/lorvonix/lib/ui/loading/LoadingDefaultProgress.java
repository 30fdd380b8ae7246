/*
 * Draws a ring stroked with one color that fades from transparent to nearly opaque around the
 * circle, and animates it by rotating that fade. The constructor reads the color and an auto-spin
 * flag from attributes and builds the color ramp once. Each onDraw sizes the ring from the current
 * view size and paints it at the current angle. While spinning is set, every draw advances the
 * angle and posts another redraw, so the start, stop and progress methods only change the flag or
 * angle and request a redraw.
 */
package com.lorvonix.lib.ui.loading;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 自定义loadingView实现
 */
public class LoadingDefaultProgress extends View implements LoadingUiHandler {
    private static final String TAG = "LoadingDefaultProgress";
    private static final int DEFAULT_SIZE = 120;

    private float width;
    private float height;
    private float radius;
    private int red = 170;
    private int green = 170;
    private int blue = 170;
    /**
     * Twenty ARGB stops sharing the configured RGB, with alpha rising by index; filled once in the
     * constructor and reused by every draw.
     */
    private int[] colors;

    private Paint paint;

    private static final String DEFAULT_COLOR = "#FFAAAAAA";
    private static final int COLOR_STEPS = 20;

    private static final float RING_RATIO = 0.65F;    // 圆环半径占比
    private static final float STROKE_RATIO = 0.12F; // 圆环线宽占比

    /**
     * Rotation of the gradient in degrees; speed is how many degrees each spinning frame adds.
     */
    private float angle;
    private float speed;

    /**
     * Checked at the end of onDraw; while true, each draw schedules the next one.
     */
    boolean spinning;

    public LoadingDefaultProgress(Context context) {
        this(context, null);
    }

    public LoadingDefaultProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        colors = new int[COLOR_STEPS];
        paint = new Paint();
        angle = 0;
        speed = 5;
        spinning = false;

        // Color falls back to DEFAULT_COLOR and auto-spin to false when the attributes are absent;
        // the TypedArray is recycled only after both reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ui_common_progressbar);
        int pbColor = ta.getColor(R.styleable.ui_common_progressbar_pbColor, Color.parseColor(DEFAULT_COLOR));
        spinning = ta.getBoolean(R.styleable.ui_common_progressbar_autoSpinning, false);
        System.out.println("pbColor=" + pbColor);

        red = Color.red(pbColor);
        green = Color.green(pbColor);
        blue = Color.blue(pbColor);
        ta.recycle();
        // Alpha is i * 13, so index 0 is fully transparent and index 19 is 247; with 20 steps the
        // clamp to 255 only matters if COLOR_STEPS grows past 20.
        for (int i = 0; i < COLOR_STEPS; i++) {
            int alpha = i * 13;
            if (alpha > 255) {
                alpha = 255;
            }

            colors[i] = Color.argb(alpha, red, green, blue);
        }
    }

    private void updateDimensions() {
        width = getWidth();
        height = getHeight();
        radius = Math.min(width, height) / 2;
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the parent's size; AT_MOST caps the 120 px default at the parent's limit
     * (AT_MOST 80 gives 80, AT_MOST 200 gives 120); UNSPECIFIED keeps 120.
     */
    private int measureDimension(int measureSpec) {
        int result = DEFAULT_SIZE;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateDimensions();
        canvas.translate(width / 2, height / 2);

        // For a 120 x 120 view the radius is 60, the ring's center line sits at 0.65 * 60 = 39 and
        // the stroke is 0.12 * 60 = 7.2 wide, so the outer edge reaches 42.6 and stays inside the
        // view.
        float strokeWidth = STROKE_RATIO * radius;
        RectF oval = new RectF(-RING_RATIO * radius, -RING_RATIO * radius, RING_RATIO * radius, RING_RATIO * radius);
        resetPaint();

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // With null positions the colors are spread evenly around the circle; rotating the
        // shader's local matrix about the origin turns the fade without moving the ring.
        SweepGradient shader = new SweepGradient(0, 0, colors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, 0, 0);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (spinning) {
            spin();
        }
    }

    private void spin() {
        // At speed 5 the angle runs 0, 5, ... 360, 365 and then drops to 0; postInvalidate queues
        // the next frame, which keeps the animation going.
        angle += speed;
        if (angle > 360) {
            angle = 0;
        }
        postInvalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void resetAngle() {
        angle = 0;
        invalidate();
    }

    /**
     * Clearing the flag stops the next onDraw from scheduling frames, and resetting the angle
     * shows the ring at rest.
     */
    public void stopSpinning() {
        spinning = false;
        angle = 0;
        postInvalidate();
        Log.d(TAG, "stopSpinning");
    }

    public void startSpinning() {
        spinning = true;
        postInvalidate();
        Log.d(TAG, "startSpinning");
    }

    /**
     * Treats progress as the gradient's rotation in degrees and stops spinning so the angle stays
     * where it is set.
     */
    public void setProgress(int progress) {
        spinning = false;
        angle = progress;
        postInvalidate();
    }

    /**
     * LoadingView calls start and stop when its loading state changes; the LoadingView argument is
     * not used here.
     */
    @Override
    public void start(LoadingView loadingView) {
        startSpinning();
    }

    @Override
    public void stop(LoadingView loadingView) {
        stopSpinning();
    }

    @Override
    public View getView() {
        return this;
    }
}
