/*
 * Lays out children left to right in rows and starts a new row when the next child would pass the
 * width inside the padding, with an optional cap on how many rows are shown. onMeasure measures
 * every child and groups the children into rows in lineViews, keyed from 1. It also records the
 * total and visible row counts and sizes the view from the first child's height. onLayout then
 * places each row from that grouping, so it depends on the latest onMeasure. onMeasure also gives
 * each child a click listener that reports the child's index.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Value of maxRowCount meaning no limit on rows.
     */
    public  static final int NONE                      = -1;

    private static final int DEFAULT_HORIZONTAL_SPACING = 20;
    private static final int DEFAULT_VERTICAL_SPACING   = 5;

    private static final String TAG                      = "FlowLayout";

    private              int                 maxRowCount = NONE;
    private              int                 horizontalSpacing;
    private              int                 verticalSpacing;
    /**
     * Rows from the last onMeasure, keyed by row number starting at 1, each holding its children
     * in order.
     */
    private              SparseArray<List<View>> lineViews;
    private              List<View>          currentLineViews;
    private              int                 measuredLineCount;
    private              int                 tagBackgroundRes;
    /**
     * Zero unless the row cap was exceeded during the last measure; otherwise the number of rows
     * to show, which equals maxRowCount.
     */
    private              int                 visibleLineCount;
    private              OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position,View view);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineViews = new SparseArray<>();
        currentLineViews = new ArrayList<>();
        init(context, attrs, defStyleAttr);
    }

    public int getTagBackgroundRes() {
        return tagBackgroundRes;
    }

    public void setTagBackgroundRes(int tagBackgroundRes) {
        this.tagBackgroundRes = tagBackgroundRes;
    }

    public int getVisibleLineCount() {
        return visibleLineCount;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, defStyleAttr);
        // The spacing defaults are given in dp and converted to pixels; the attributes themselves
        // are read as pixel sizes.
        horizontalSpacing = ta.getDimensionPixelSize(3, dpToPx(DEFAULT_HORIZONTAL_SPACING));
        verticalSpacing = ta.getDimensionPixelSize(4, dpToPx(DEFAULT_VERTICAL_SPACING));
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineCount = lineViews.size();
        // When a cap applied, rows after visibleLineCount are skipped by this loop.
        int count = visibleLineCount != 0 ? visibleLineCount : lineCount;
        int itemHeight = 0;
        for (int i = 1; i <= count; i++) {
            List<View> views = lineViews.get(i);
            if(views == null || views.size() == 0){
                continue;
            }
            int left = getPaddingLeft();
            if (itemHeight == 0) {
                // The height of the first child in the first non-empty row is used as the row
                // pitch for all rows, as in onMeasure.
                itemHeight = views.get(0).getMeasuredHeight();
            }
            int top;
            if(i == 1){
                top = getPaddingTop();
            }else {
                // Row tops come from the row number, not from the rows above: with item height 40
                // and spacing 10, row 3 starts 100 px below the top padding.
                top = getPaddingTop() + (i - 1) * (verticalSpacing + itemHeight);
            }
            int viewLen = views.size();
            for (int j = 0; j < viewLen; j++) {
                View child = views.get(j);
                child.layout(left, top,
                        left + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + horizontalSpacing;
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grouping is rebuilt on every measure pass, so rows always reflect the current
        // children and width.
        lineViews.clear();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int usedWidth = 0;
        int lineNum = 1;

        int height;
        View itemView = getChildAt(0);
        if (itemView == null) {
            // With no children, the view takes the sizes from the specs whatever their modes.
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
        currentLineViews.clear();
        visibleLineCount = 0;
        int childCount = getChildCount();
        int itemWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final int index=i;
            // A new listener is created on every measure pass; it captures the child's current
            // index, which replaces any click listener set on the child elsewhere.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(index,v);
                    }
                }
            });
            itemWidth = child.getMeasuredWidth();
            // usedWidth counts a trailing spacing after each child: with an available width of
            // 300, spacing 20 and children 100 px wide, the first two give 120 and 240 and fit,
            // while the third gives 360 and starts row 2.
            usedWidth = usedWidth + itemWidth + horizontalSpacing;
            // A child wider than the whole row still goes on an empty row, so every row holds at
            // least one child.
            if (usedWidth <= availableWidth || currentLineViews.isEmpty()) {
                currentLineViews.add(child);
            } else {
                // the child does not fit: close the current line and start a new one with it
                lineViews.put(lineNum, new ArrayList<>(currentLineViews));
                lineNum++;
                // The check on visibleLineCount fixes it at the first overflow: with maxRowCount
                // 2, opening row 3 sets it to 2.
                if (maxRowCount != NONE && lineNum > maxRowCount && visibleLineCount == 0) {
                    visibleLineCount = lineNum - 1;
                }
                usedWidth = itemWidth + horizontalSpacing;
                currentLineViews.clear();
                currentLineViews.add(child);
            }
        }

        if (lineNum > lineViews.size()) {
            // Stores the final row, which the loop leaves in currentLineViews without adding it to
            // lineViews.
            lineViews.put(lineNum, new ArrayList<>(currentLineViews));
        }
        measuredLineCount = lineNum;
        int lines = visibleLineCount != 0 ? visibleLineCount : lineNum;
        // Every row is taken to be as tall as the first child: with height 40, 3 rows, spacing 10
        // and no padding this gives 140.
        height = itemView.getMeasuredHeight() * lines + verticalSpacing * (lines - 1) + getPaddingBottom() + getPaddingTop();
        // An EXACTLY height spec overrides the computed height; other modes use the computed value
        // even if it is larger than the spec size.
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public int getMeasuredLineCount() {
        return measuredLineCount;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }
}
