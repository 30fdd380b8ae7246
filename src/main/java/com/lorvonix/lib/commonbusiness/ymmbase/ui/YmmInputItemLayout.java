/*
 * Builds a form row from layout_input_item: a key label, an editable value field and an optional
 * bottom divider. The constructor inflates the layout and reads the YmmInputItemLayout XML
 * attributes. It routes each value through the public setters, so XML and code calls change the
 * same state. Once a click listener is registered, the row takes every touch for itself, so the
 * whole row acts as one clickable item instead of passing touches to the field.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.InputTextFilter;
import com.lorvonix.lib.util.DensityUtil;

/**
 * 比YmmItemLayout多一个EditText
 */
public class YmmInputItemLayout extends FrameLayout {

    TextView keyView;

    EditText valueView;

    View bottomLine;

    private boolean hasClickListener = false;

    public YmmInputItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_input_item, this);
        keyView = (TextView) findViewById(R.id.tv_key);
        valueView = (EditText) findViewById(R.id.et_value);
        bottomLine = findViewById(R.id.v_bottom_line);

        // This array is replaced a few lines later by setMaxLength, which always runs with the XML
        // value or 80. The final filters are therefore the length limit followed by
        // InputTextFilter.
        valueView.setFilters(new InputFilter[]{new InputTextFilter()});
        TypedArray a = context.getResources().obtainAttributes(attributeSet, R.styleable.YmmInputItemLayout);
        String inputKey = a.getString(R.styleable.YmmInputItemLayout_inputKey);
        String inputHint = a.getString(R.styleable.YmmInputItemLayout_inputHint);
        int inputValueColor = a.getColor(R.styleable.YmmInputItemLayout_inputValueColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        int bottomLineStyle = a.getInt(R.styleable.YmmInputItemLayout_inputBottomLine, 0);
        int maxLength = a.getInt(R.styleable.YmmInputItemLayout_inputMaxLength, 80);
        String inputValue = a.getString(R.styleable.YmmInputItemLayout_inputValue);

        setInputKey(inputKey);
        setInputHint(inputHint);
        // An empty or missing inputValue attribute leaves the field's text as the layout set it.
        if (!TextUtils.isEmpty(inputValue)) {
            setInputValue(inputValue);
        }
        setInputValueColor(inputValueColor);
        setBottomLineStyle(bottomLineStyle);
        setMaxLength(maxLength);

        a.recycle();

    }

    public void setInputKey(CharSequence key) {
        keyView.setText(key);
    }

    public void setInputValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setInputHint(String hint) {
        valueView.setHint(hint);
    }

    public void setInputValueColor(int color) {
        valueView.setTextColor(color);
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole array, so InputTextFilter is added again here to keep it.
        // For example, setMaxLength(11) leaves an 11-character limit plus that filter.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputTextFilter()};
        valueView.setFilters(filters);
    }

    public void setBottomLineStyle(int bottomLineStyle) {
        // Codes 0 and any unknown value hide the line, and 1 shows it. Code 2 shows it with a left
        // margin of 15 passed through DensityUtil.dp2px and no right margin.
        switch (bottomLineStyle) {
            case 0:
                bottomLine.setVisibility(GONE);
                break;

            case 1:
                bottomLine.setVisibility(VISIBLE);
                break;

            case 2:
                bottomLine.setVisibility(VISIBLE);
                LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
                lp.leftMargin = DensityUtil.dp2px(getContext(), 15);
                lp.rightMargin = 0;
                bottomLine.setLayoutParams(lp);
                break;

            default:
                bottomLine.setVisibility(GONE);
                break;
        }
    }

    public EditText getEditText() {
        return valueView;
    }

    public void setInputType(int inputType) {
        this.valueView.setInputType(inputType);
    }

    public String getInput() {
        return valueView.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Records whether a non-null listener is set; passing null clears the flag so touches
        // reach the EditText again.
        hasClickListener = l != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch from the children while a listener is set, so the
        // EditText cannot take focus. The gesture goes to the row's own click handling instead.
        return hasClickListener || super.onInterceptTouchEvent(ev);
    }
}
