/*
 * ViewGroup that flows its children into rows like wrapped text. Each child goes after the
 * previous one, and a new row starts when the child no longer fits the remaining width. onMeasure
 * only adds up the row heights, and onLayout repeats the same wrapping to place the children. With
 * right2Left set, children are taken in reverse order and each row is filled from the right edge.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoResizeLayout extends ViewGroup {

    public AutoResizeLayout(Context context) {
        super(context);
    }

    public AutoResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean right2Left = false;

    public void setRight2Left(boolean rightToLeft) {
        this.right2Left = rightToLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSpecSize;
        int height = 0;
        int lineHeight = 0;

        // Example with a width of 300 and children 120, 120 and 100 wide: after two children 60 is
        // left, so the third breaks the row. The first row's height is added, and the third child
        // starts the second row. The measured width is always the spec size.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child.getMeasuredWidth() > width) {
                width = widthSpecSize;
                height += lineHeight;
                lineHeight = 0;
            }
            if (child.getMeasuredHeight() > lineHeight) {
                lineHeight = child.getMeasuredHeight();
            }
            width -= child.getMeasuredWidth();
        }
        setMeasuredDimension(widthSpecSize, height + lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        int width = getMeasuredWidth();
        int availableWidth = width;
        int x = 0;
        int y = 0;
        int height = 0;

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = right2Left ? getChildAt(getChildCount() - i - 1)
                    : getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (w > availableWidth) {
                availableWidth = width;
                x = 0;
                y += height;
                height = 0;
            }
            // In right-to-left mode a child's left edge is the remaining width minus its own
            // width, so the row grows leftwards from the right edge; x is used only in the normal
            // mode.
            int left = right2Left ? (availableWidth - w) : x;
            child.layout(left, y, left + w, y + h);
            availableWidth -= w;
            x += w;
            if (h > height) {
                height = h;
            }
        }
    }

}
