/*
 * Turns scroll animator callbacks into wheel state. Start sets the scrolling flag and notifies
 * listeners. Each step scrolls the wheel and clamps its offset to plus or minus the view height,
 * stopping the animation when it clamps. End notifies once, resets the offset and redraws.
 */
package com.fentadex.logistics.consignor.common.ui.widget.locselector;

class WheelScrollListener implements ScrollAnimator.ScrollListener {
    final private WheelView wheel;

    WheelScrollListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onStart() {
        wheel.isScrolling = true;
        wheel.notifyScrollStart();
    }

    @Override
    public void onScroll(int delta) {
        wheel.doScroll(delta);
        int height = wheel.getHeight();
        if (wheel.scrollOffset > height) {
            wheel.scrollOffset = height;
            wheel.animator.stopAnimation();
        } else if (wheel.scrollOffset < -height) {
            wheel.scrollOffset = -height;
            wheel.animator.stopAnimation();
        }
    }

    @Override
    public void onEnd() {
        // This guard sends an end notification only after a matching start.
        if (wheel.isScrolling) {
            wheel.notifyScrollEnd();
            wheel.isScrolling = false;
        }
        wheel.scrollOffset = 0;
        wheel.invalidate();
    }

    @Override
    public void onFlingStart() {
        // A fling starts a settle animation back to 0 only when the offset is more than 1 pixel
        // either way.
        if (Math.abs(wheel.scrollOffset) > 1) {
            wheel.animator.startAnimation(wheel.scrollOffset, 0);
        }
    }
}
