/*
 * A white, vertical key/value row with a bottom divider, configured from XML attributes. The key,
 * the value, the divider style and whether the value can be edited are read once in the
 * constructor. Setters can change the texts and editability afterwards.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.util.DensityUtil;

import com.fentadex.logistics.consignor.R;

/**
 * 用户信息条<br/>
 * 可采用类似键值对的形式展示用户信息<br/>
 */
public class UserInfoBar extends LinearLayout {
    /**
     * The values of infoLineStyle. Full width is the default, and any value other than
     * STYLE_INDENTED also draws a full-width line.
     */
    private static final int STYLE_FULL_WIDTH = 0;
    /**
     * Indents the bottom line by a 15 dp left margin.
     */
    private static final int STYLE_INDENTED = 1;
    private TextView keyText;
    private EditText valueText;
    private View bottomLine;

    public UserInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_info_bar, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        keyText = (TextView) findViewById(R.id.tv_key);
        valueText = (EditText) findViewById(R.id.tv_value);
        bottomLine = findViewById(R.id.v_bottomLine);
        // Resources.obtainAttributes reads only the attributes written on the view, without
        // resolving theme or style values.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.UserInfoBar);
        String key = a.getString(R.styleable.UserInfoBar_infoKey);
        String value = a.getString(R.styleable.UserInfoBar_infoValue);
        int lineStyle = a.getInt(R.styleable.UserInfoBar_infoLineStyle, STYLE_FULL_WIDTH);
        // Defaults to false, so the value field is disabled unless the XML enables it.
        boolean isValueEditable = a.getBoolean(R.styleable.UserInfoBar_infoValueEditable, false);
        setValueEditable(isValueEditable);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) bottomLine.getLayoutParams();
        if (lineStyle == STYLE_INDENTED) {
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 15);
        } else {
            layoutParams.leftMargin = 0;
        }
        bottomLine.setLayoutParams(layoutParams);
        keyText.setText(key);
        valueText.setText(value);
        // Called after every read, because the TypedArray must not be used once it has been
        // recycled.
        a.recycle();
    }


    public void setValueText(CharSequence text) {
        valueText.setText(text);
    }

    public void setKeyText(CharSequence text) {
        keyText.setText(text);
    }

    /**
     * Editability is controlled through setEnabled, so a disabled field takes no input.
     */
    public void setValueEditable(boolean editable) {
        valueText.setEnabled(editable);
    }

}
