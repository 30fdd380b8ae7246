package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.graphics.drawable.Drawable;

/**
 * 与文字竖直居中对齐的图片，同 {@link CenteredDrawableSpan}.
 */
public class VerticalImageSpan extends CenteredDrawableSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }
}
