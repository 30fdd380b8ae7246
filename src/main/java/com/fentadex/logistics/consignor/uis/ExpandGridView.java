/*
 * A GridView that measures itself at full content height, so that it shows every row without
 * scrolling on its own.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 可扩展的Grid，无滚动条，满屏平铺.
 */
class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        this(context, null);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is offered as AT_MOST a very large value so GridView measures every row; the
        // measured height is then copied into the layout params.
        int expandSpec = MeasureSpec.makeMeasureSpec(16777215,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
        // 重新设置高度
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();

    }
}
