/*
 * Placeholder view for screens with no data. It inflates layout_empty into itself and fills an
 * icon and up to two text lines from the EmptyLayout XML attributes, falling back to a default
 * icon and a default first line.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class EmptyLayout extends LinearLayout {

    private ImageView icon;
    private TextView line1;
    private TextView line2;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_empty, this);
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.EmptyLayout);
        // Indexes 0, 1 and 2 follow the order of the EmptyLayout styleable. An unset icon falls
        // back to ico_empty_image.
        int iconId = a.getResourceId(0, R.drawable.ico_empty_image);
        String line1str = a.getString(1);
        String line2str = a.getString(2);

        icon = (ImageView) findViewById(R.id.iv_empty);
        line1 = (TextView) findViewById(R.id.tv_empty_line1);
        line2 = (TextView) findViewById(R.id.tv_empty_line2);

        icon.setImageResource(iconId);

        if (!TextUtils.isEmpty(line1str)) {
            line1.setText(line1str);
        }
        if (!TextUtils.isEmpty(line2str)) {
            line2.setText(line2str);
        }
        // Only when both attribute strings are empty does line1 get the default text; otherwise
        // each line shows just what was set.
        if (TextUtils.isEmpty(line1str) && TextUtils.isEmpty(line2str)) {
            line1.setText("暂无数据");
        }
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }
}
