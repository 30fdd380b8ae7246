/*
 * ScrollView whose interception of child touch events can be turned off with
 * setDoIntercept(false), which lets children keep whole gestures such as drags. While it is on,
 * the normal ScrollView interception applies.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /**
     * Starts as true, so the view behaves like a plain ScrollView until a caller turns
     * interception off.
     */
    private boolean doIntercept = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !doIntercept ? false : super.onInterceptTouchEvent(ev);
    }

    public void setDoIntercept(boolean doIntercept) {
        this.doIntercept = doIntercept;
    }
}
