/*
 * A horizontal row showing a key label, a value label and an optional right icon, inflated from a
 * layout and configured from XML attributes. The constructor reads every attribute before
 * recycling the array and then applies them. Later setters change the same child views directly.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class YMMKeyValueLayout extends LinearLayout {
    private TextView keyView;
    private TextView valueView;
    private ImageView rightIconView;

    public YMMKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_keyvalue, this);
        setOrientation(HORIZONTAL);
        keyView = (TextView) findViewById(R.id.tv_key);
        valueView = (TextView) findViewById(R.id.tv_value);
        rightIconView = (ImageView) findViewById(R.id.iv_right);

        // Attributes are copied out before recycle, since a recycled TypedArray must not be read.
        TypedArray ta = context.getResources().obtainAttributes(attrs,
                R.styleable.YMMKeyValueLayout);

        String keyText = ta.getString(R.styleable.YMMKeyValueLayout_keyText);
        String valueText = ta.getString(R.styleable.YMMKeyValueLayout_valueText);
        // Missing colors fall back to resources: the primary text color for the value and the
        // tertiary one for the key.
        int valueColor = ta.getColor(R.styleable.YMMKeyValueLayout_valueColor, context.getResources().getColor(R.color.textColorPrimary));
        int keyColor = ta.getColor(R.styleable.YMMKeyValueLayout_keyColor, context.getResources().getColor(R.color.textColorThirdary));
        // By default the row paints a white background; setting removeOverdraw skips this so the
        // parent's background shows through.
        boolean removeOverdraw = ta.getBoolean(R.styleable.YMMKeyValueLayout_removeOverdraw, false);
        if (!removeOverdraw)
            setBackgroundColor(Color.WHITE);
        Drawable rightIcon = ta.getDrawable(R.styleable.YMMKeyValueLayout_iconRight);
        ta.recycle();

        keyView.setText(keyText);
        valueView.setTextColor(valueColor);
        keyView.setTextColor(keyColor);
        // An empty value attribute leaves the value text from the layout untouched. The key, by
        // contrast, is always set, and a null keyText clears it.
        if (!TextUtils.isEmpty(valueText))
            valueView.setText(valueText);
        // Without an iconRight drawable the icon is set to GONE, so it takes no space.
        if (rightIcon != null) {
            rightIconView.setImageDrawable(rightIcon);
        } else {
            rightIconView.setVisibility(GONE);
        }
    }

    public void setKey(CharSequence key) {
        keyView.setText(key);
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
    }

    /**
     * Replaces the key's layout params with a fixed width and wrap-content height, so any weight
     * or margins from the layout are dropped.
     */
    public void setKeyWidth(int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyView.setLayoutParams(params);
    }

    /**
     * Returns the measured width, which is 0 before the first measure pass.
     */
    public int getKeyWidth() {
        return keyView.getMeasuredWidth();
    }

    public void setValueMaxLine(int maxLine) {
        valueView.setMaxLines(maxLine);
    }


    public void setValueSingleLine(boolean isSingleLine) {
        valueView.setSingleLine(isSingleLine);
    }

    public void setValueGravity(int gravity) {
        valueView.setGravity(gravity);
    }
}
