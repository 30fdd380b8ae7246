/*
 * A text view that draws a start place, an arrow image and an end place as one spannable line. The
 * constructor applies size and boldness from XML attributes. setStartText only stores its value,
 * while setEndText stores its value and rebuilds the text, so the start must be set before the end
 * for it to appear.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.CenteredDrawableSpan;

public class StartEndView extends AppCompatTextView {

    private String startText = "起始地";
    private String endText = "目的地";


    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.StartEndView);
        // -1 marks an unset size. The size then falls back to 20, which setTextSize(float) treats
        // as sp, while a given dimension is applied as raw pixels.
        int size = typedArray.getDimensionPixelSize(R.styleable.StartEndView_txtSize, -1);
        boolean bold = typedArray.getBoolean(R.styleable.StartEndView_txtBold, true);
        if (size == -1)
            setTextSize(20);
        else
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // Fake bold follows the attribute (default true), but the bold typeface below is applied
        // regardless. setNotBold resets only the typeface style, not the fake bold.
        getPaint().setFakeBoldText(bold);
        typedArray.recycle();
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
    }

    public void setNotBold() {
        setTypeface(getTypeface(), Typeface.NORMAL);
    }

    public StartEndView setStartText(String start) {
        startText = start;
        return this;
    }

    public StartEndView setEndText(String end) {
        endText = end;
        buildText();
        return this;
    }

    /**
     * The text is start, space, arrow, space, end. For "A" and "B" this gives "A -- B", with the
     * two dashes drawn on screen as the arrow drawable.
     */
    private void buildText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(startText).append(" ");

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_start_end);
        // Bounds must be set before the span can draw the drawable; the intrinsic size keeps the
        // arrow at its natural dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        SpannableString ss = new SpannableString("--");
        ss.setSpan(new CenteredDrawableSpan(drawable), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ss).append(" ").append(endText);

        setText(spannableStringBuilder);
    }


    /**
     * Both deprecated getters return this same view, since start and end live in one text view.
     */
    @Deprecated
    public TextView getStartView() {
        return this;
    }

    @Deprecated
    public TextView getEndView() {
        return this;
    }

}
