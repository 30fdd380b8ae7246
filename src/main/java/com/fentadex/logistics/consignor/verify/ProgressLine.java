/*
 * Animates a bar filling up over a set time by driving the level of the view's ClipDrawable
 * background. start() records a start time and a duration. Each onDraw turns the elapsed time into
 * a level and invalidates again until the level reaches 10000. reset() returns the bar to an
 * empty, idle state.
 */
package com.fentadex.logistics.consignor.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条
 * <building>初始化（默认进度0）：(时间：无限大)</building>
 * <building>重置（将进度重置为0）：reset()</building>
 * <building>启动（从0开始，以固定的速率增长至100%）：start(duration)</building>
 */
public class ProgressLine extends View {

    /**
     * Holds the background only when it is a ClipDrawable; otherwise it stays null and drawing
     * never changes any fill.
     */
    private ClipDrawable clipDrawable;

    /**
     * Fill time in milliseconds. The initial 0 and the -1 set by reset() both mean idle, which
     * onDraw shows as level 0 without redrawing.
     */
    private int duration;

    private long startTime;

    public ProgressLine(Context context) {
        super(context);
        findClipDrawable(null, -1, -1);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        findClipDrawable(attrs, -1, -1);
    }

    public ProgressLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findClipDrawable(attrs, defStyleAttr, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProgressLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        findClipDrawable(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the background already applied by the super constructor is inspected here; the
     * attribute and style arguments are not read.
     */
    private void findClipDrawable(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Drawable drawable = getBackground();
        if (drawable instanceof ClipDrawable) {
            clipDrawable = (ClipDrawable) drawable;
        }
    }


    public void reset(){
        duration = -1;
        startTime = -1;
        invalidate();
    }

    public void start(int duration) {
        this.duration = duration;
        // Wall-clock start of the fill, so calling start() again restarts from empty.
        this.startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int level = 0;
        if (duration > 0) {
            long timePast = System.currentTimeMillis() - startTime;
            // Elapsed time is scaled to the ClipDrawable range 0..10000. For example, with
            // duration 2000 and 500 ms elapsed, level = 500 * 10000 / 2000 = 2500, a quarter fill.
            level = (int) (timePast * 10000f / duration);
        }
        if (clipDrawable != null) {
            clipDrawable.setLevel(level);
        }
        super.onDraw(canvas);
        // 未满（ClipDrawable 最大 level 为 10000）时继续重绘
        if (duration > 0 && level < 10000) {
            invalidate();
        }
    }

}
