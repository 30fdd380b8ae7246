/*
 * Extends RoundImageView to draw an optional translucent dark rounded mask and a centred white
 * label over the rounded overlay. showMask and hideMask set this state and invalidate, so the next
 * draw picks it up.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.ymm.widget.CustomView;
import com.lorvonix.lib.util.DensityUtil;

public class MaskRoundImageView extends RoundImageView {
    /**
     * Alpha 0x77 is 119/255, about 47% black.
     */
    private static final int MASK_COLOR = 0x77000000;
    private Paint maskPaint;
    private Paint textPaint;
    private String maskText = "";
    private boolean maskVisible = false;

    public MaskRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(MASK_COLOR);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A 12sp text size converted to pixels for the current display density.
        textPaint.setTextSize(DensityUtil.sp2px(context, 12.0F));
    }

    public void showMask(String text) {
        maskText = text;
        this.maskVisible = true;
        invalidate();
    }

    public void hideMask() {
        maskVisible = false;
        maskText = "";
        invalidate();
    }

    @Override
    protected void drawRoundOverlay(Canvas canvas, RectF rect, float cornerX, float cornerY) {
        super.drawRoundOverlay(canvas, rect, cornerX, cornerY);
        if (maskVisible) {
            canvas.drawRoundRect(rect, cornerX, cornerY, maskPaint);
        }
        // The label is drawn whenever the text is non-empty, whether or not the mask is shown.
        // showMask(null) or showMask("") shows the mask with no label.
        if (!TextUtils.isEmpty(maskText)) {
            final float x = (rect.left + rect.right) / 2f;
            // Horizontal centre of the rect. The baseline is moved below the vertical centre by
            // half of getTextHeight minus getTextDescent.
            final float y = (rect.top + rect.bottom) / 2f +
                    (CustomView.getTextHeight(textPaint) / 2f - CustomView.getTextDescent(textPaint));
            canvas.drawText(maskText, x, y, textPaint);
        }
    }
}
