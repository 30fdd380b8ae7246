package com.lorvonix.lib.lib_network_mock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of mockable failures, shown in full inside the scrolling panel.
 */
public class CheckList extends ListView {

    public CheckList(Context context) {
        super(context);
    }

    public CheckList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
