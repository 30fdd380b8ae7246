/*
 * Draws a horizontal rounded bar: a full-width background capsule and a foreground capsule whose
 * width is currentScore as a share of maxScore. onSizeChanged records the size, background rect
 * and corner radius that onDraw uses. setScore either jumps to the new score or posts the inner
 * ScoreAnimator. The animator moves currentScore toward the target by a fixed step on each
 * message-queue turn and triggers a redraw every time. Pending steps are removed when a new score
 * is set and when the view is detached.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.consignor.R;

public class YmmRatingBar extends View {
    private static final int DEFAULT_BOTTOM_LAYER_COLOR = 0xFFF5F5F5;
    private static final int DEFAULT_TOP_LAYER_COLOR = 0xFFFDC78E;
    private static final int DEFAULT_INITIAL_SCORE = 0;
    private static final int DEFAULT_MAX_SCORE = 100;
    /**
     * Number of steps that an animated change is split into.
     */
    private static final int ANIMATION_FRAMES = 36;

    private int width;
    private int height;
    private int radius;

    private Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bottomRect = new RectF();
    private RectF topRect = new RectF();
    private ScoreAnimator animator = new ScoreAnimator();

    private boolean useAnimation = true;
    private int bottomLayerColor;
    private int topLayerColor;
    private int maxScore;
    private int initialScore;

    /**
     * A float so animation steps can be fractional; onDraw renders this value and ScoreAnimator
     * changes it.
     */
    private float currentScore;

    public YmmRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = getResources().obtainAttributes(attributeSet,
                R.styleable.YmmRatingBar);
        this.bottomLayerColor = typedArray.getColor(R.styleable.YmmRatingBar_bottomLayerColor,
                DEFAULT_BOTTOM_LAYER_COLOR);
        this.topLayerColor = typedArray.getColor(R.styleable.YmmRatingBar_topLayerColor,
                DEFAULT_TOP_LAYER_COLOR);
        this.maxScore = typedArray.getInt(R.styleable.YmmRatingBar_maxScore, DEFAULT_MAX_SCORE);
        this.initialScore = typedArray.getInt(R.styleable.YmmRatingBar_initialScore,
                DEFAULT_INITIAL_SCORE);
        this.useAnimation = typedArray.getBoolean(R.styleable.YmmRatingBar_useAnimation, true);
        typedArray.recycle();

        bottomPaint.setColor(this.bottomLayerColor);
        topPaint.setColor(this.topLayerColor);
        currentScore = this.initialScore;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        bottomRect.set(0, 0, w, h);
        // Half the height, rounded down, so the ends are semicircles; an odd height of 15 gives
        // radius 7.
        radius = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bottomRect, radius, radius, bottomPaint);
        // Example: width 300, maxScore 100 and score 50 give 150. Any positive width is raised to
        // at least the height, so a small score still draws a full round cap. For example, score 2
        // gives 6, which is widened to 20 when the height is 20.
        float widthTopLayer = (width * currentScore) / maxScore;
        if (widthTopLayer > 0) {
            widthTopLayer = Math.max(widthTopLayer, height);
        }
        topRect.set(0, 0, widthTopLayer, height);
        canvas.drawRoundRect(topRect, radius, radius, topPaint);
    }

    public void setScore(int score) {
        applyScore(score, useAnimation);
    }

    private void applyScore(int score, boolean useAnimation) {
        // Cancels any pending animation step first, so two runners never advance currentScore at
        // the same time.
        removeCallbacks(animator);
        if (useAnimation) {
            animator.animateTo(score);
            post(animator);
        } else {
            this.currentScore = score;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    public boolean isUseAnimation() {
        return useAnimation;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public int getBottomLayerColor() {
        return bottomLayerColor;
    }

    public void setBottomLayerColor(int bottomLayerColor) {
        this.bottomLayerColor = bottomLayerColor;
        bottomPaint.setColor(bottomLayerColor);
        invalidate();
    }

    public int getTopLayerColor() {
        return topLayerColor;
    }

    public void setTopLayerColor(int topLayerColor) {
        this.topLayerColor = topLayerColor;
        topPaint.setColor(topLayerColor);
        invalidate();
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        // Only stored; the bar reflects it at the next redraw.
        this.maxScore = maxScore;
    }

    public int getInitialScore() {
        return initialScore;
    }

    public void setInitialScore(int initialScore) {
        // Has no effect on currentScore, which takes initialScore only in the constructor.
        this.initialScore = initialScore;
    }

    private class ScoreAnimator implements Runnable {
        private int targetScore;
        private float step;

        public void animateTo(int targetScore) {
            this.targetScore = targetScore;
            // The step is measured from the current score, even in the middle of an animation. For
            // example, going from 0 to 72 gives a step of 2.
            step = (targetScore - currentScore) / ANIMATION_FRAMES;
        }

        @Override
        public void run() {
            // When the remaining distance is no larger than one step, the score snaps to the
            // target and the reposting loop ends. A zero step snaps at once.
            if (Math.abs(currentScore - targetScore) > Math.abs(step)) {
                currentScore += step;
            } else {
                currentScore = targetScore;
            }
            invalidate();
            if (currentScore != targetScore) {
                post(this);
            }
        }
    }
}
