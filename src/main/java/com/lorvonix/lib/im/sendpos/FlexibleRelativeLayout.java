/*
 * A RelativeLayout whose height animates between a full size and smaller sizes. An ObjectAnimator
 * drives the "layoutHeight" property through setLayoutHeight, which writes the height into the
 * layout params. expand and collapseTo record the atMaxHeight state and pass their target to
 * animateHeight, which cancels any running animation first. setMaxLayoutHeight and
 * setInitialHeight must be called once the view has been measured and before expand or collapseTo.
 */
package com.lorvonix.lib.im.sendpos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public class FlexibleRelativeLayout extends RelativeLayout {

    private static final int ANIMATION_DURATION = 300;
    private int layoutHeight;
    /**
     * Starts true, so the layout counts as expanded until collapseTo is first called.
     */
    private boolean atMaxHeight = true;
    private int maxLayoutHeight;
    private boolean animating = false;
    private ObjectAnimator heightAnimator;

    public FlexibleRelativeLayout(Context context) {
        super(context);
    }

    public FlexibleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLayoutHeight(int maxLayoutHeight) {
        this.maxLayoutHeight = maxLayoutHeight;
    }

    public void setInitialHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public int getMaxLayoutHeight() {
        return maxLayoutHeight;
    }

    public boolean isAtMaxHeight() {
        return atMaxHeight;
    }

    @Keep
    public void setLayoutHeight(int height) {
        layoutHeight = height;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    @Keep
    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void expand() {
        atMaxHeight = true;
        // Skips the animation when already at full height, e.g. max 800 and current 800; the state
        // flag is still set.
        if (layoutHeight != maxLayoutHeight) {
            animateHeight(maxLayoutHeight);
        }
    }

    public void collapseTo(final int height) {

        atMaxHeight = false;
        animateHeight(height);
    }

    private void animateHeight(final int height) {

        // heightAnimator is cleared before cancel because cancel also fires onAnimationEnd; the
        // identity check there then returns early instead of snapping to the old target.
        if (heightAnimator != null) {
            ObjectAnimator previous = heightAnimator;
            heightAnimator = null;
            previous.cancel();
            animating = false;
        }

        // If the heights are equal, nothing starts and animating stays false.
        if (layoutHeight != height) {
            ObjectAnimator animator = ObjectAnimator.ofInt(
                    this,
                    "layoutHeight",
                    layoutHeight,
                    height);
            animator.setDuration(getAnimationDuration(Math.abs(height - layoutHeight)));
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Ignores end callbacks from animators that were replaced or cancelled.
                    if (animation != heightAnimator) {
                        return;
                    }
                    heightAnimator = null;
                    // Writes the exact target height once more at the end, so the field and the
                    // params both hold the target.
                    setLayoutHeight(height);
                    animating = false;
                }
            });
            animating = true;
            heightAnimator = animator;
            animator.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * The distance is not used, so every animation lasts 300 ms whatever its length.
     */
    private int getAnimationDuration(int distance) {
        return ANIMATION_DURATION;
    }

}
