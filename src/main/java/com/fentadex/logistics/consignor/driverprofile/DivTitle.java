/*
 * Title bar view with a text label, an optional "more" icon and a bottom divider. The title can
 * come from the DivTitle XML attribute or from setTitle. The divider starts hidden, and setHasMore
 * switches the icon and the background together.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class DivTitle extends FrameLayout {
    private TextView titleView;
    private ImageView moreView;

    public DivTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_div_title, this);
        titleView = (TextView) findViewById(R.id.tv_div_title);
        moreView = (ImageView) findViewById(R.id.iv_div_more);

        // Index 0 is the first attribute of the DivTitle styleable. The array must be recycled
        // after it is read, which happens just below.
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.DivTitle);
        String title = a.getString(0);
        // With no title attribute, the text from the inflated layout is kept.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        a.recycle();
        // The divider is hidden by default; callers must opt in with setBottomLineVisible(true).
        setBottomLineVisible(false);
    }

    public void setTitle(CharSequence cs) {
        titleView.setText(cs);
    }

    public void setHasMore(boolean hasMore) {
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        // Only a row that has "more" gets the press selector background; otherwise it uses plain
        // white.
        setBackgroundResource(hasMore ? R.drawable.sel_item_press : R.color.white);
    }

    public void setBottomLineVisible(boolean visible) {
        // The divider is looked up on each call rather than cached in a field.
        findViewById(R.id.v_bottom_line).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
