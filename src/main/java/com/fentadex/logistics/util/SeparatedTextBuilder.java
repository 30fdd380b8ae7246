package com.fentadex.logistics.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Joins texts with a separator drawn in its own colour, e.g. "9.6米 / 10吨 / 平板". Each text may
 * have a colour too. Empty texts are skipped.
 */
public class SeparatedTextBuilder {

    private final String separator;
    private final int separatorColor;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SeparatedTextBuilder(String separator, int separatorColor) {
        this.separator = separator;
        this.separatorColor = separatorColor;
    }

    public SeparatedTextBuilder append(CharSequence text) {
        if (text == null || text.length() == 0) {
            return this;
        }
        appendSeparator();
        builder.append(text);
        return this;
    }

    public SeparatedTextBuilder append(CharSequence text, int color) {
        if (text == null || text.length() == 0) {
            return this;
        }
        appendSeparator();
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    private void appendSeparator() {
        if (builder.length() > 0) {
            int start = builder.length();
            builder.append(separator);
            builder.setSpan(new ForegroundColorSpan(separatorColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The text so far; clearing it starts a new text.
     */
    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    public CharSequence build() {
        return builder;
    }
}
