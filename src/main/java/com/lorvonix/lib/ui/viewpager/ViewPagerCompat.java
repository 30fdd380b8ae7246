/*
 * Extends the pager with a switch that turns off swiping, drops exceptions thrown while handling
 * touches and limits arrow-key paging to left and right.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {

    private boolean touchLocked = false;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置pager是否可以滑动
     *
     * @param isLocked 为true时禁止滑动
     */
    public void setViewTouchMode(boolean isLocked) {
        // Locking starts a fake drag and unlocking ends it, each only when not already in that
        // state, so repeated calls don't begin or end a drag twice.
        if (isLocked && !isFakeDragging()) {
            beginFakeDrag();
        } else if (!isLocked && isFakeDragging()) {
            endFakeDrag();
        }
        touchLocked = isLocked;
    }

    /**
     * 无法触摸
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are never intercepted and stay with the child views.
        return touchLocked ? false : super.onInterceptTouchEvent(ev);
    }

    /**
     * 手势捕获
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Any exception from the superclass is dropped and the event reported as not consumed.
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            // 忽略触摸事件处理中抛出的异常
        }
        return result;
    }

    /**
     * 仅在未锁定时响应左右方向键滚动
     */

    @Override
    public boolean arrowScroll(int direction) {
        boolean result = false;
        // A locked pager ignores arrow keys; up, down and other directions always return false.
        if (touchLocked) {
            return result;
        }
        switch (direction) {
            case FOCUS_LEFT:
                result = super.arrowScroll(direction);
                break;
            case FOCUS_RIGHT:
                result = super.arrowScroll(direction);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
