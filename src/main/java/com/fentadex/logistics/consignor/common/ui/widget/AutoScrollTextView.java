/*
 * Marquee-style TextView that draws its cached text itself. While scrolling is on, it shifts the
 * text 2 px left and requests another frame on every draw. Tapping the view toggles scrolling.
 * measureText must be called after the text is set, because onDraw uses only the text, widths and
 * baseline cached there, and the cached text starts empty. SavedState keeps the scroll offset and
 * the on/off state across state saves.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {

    public final static String TAG = AutoScrollTextView.class.getSimpleName();
    public boolean scrolling = false;
    private float textWidth = 0.0f;
    private float viewWidth = 0.0f;
    private float scrollX = 0.0f;
    private float baseline = 0.0f;
    private float startX = 0.0f;
    private float resetX = 0.0f;
    private Paint paint = null;
    private String text = "";

    public AutoScrollTextView(Context context) {
        super(context);
        init();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(this);
        setTextColor(Color.parseColor("#ff664c31"));
    }

    /**
     * Falls back to the display width while the view has no width yet. The text is drawn at x =
     * startX - scrollX, which starts at viewWidth (just right of the view) and ends at -textWidth
     * (fully off the left) when scrollX reaches resetX. For example, viewWidth 400 and textWidth
     * 100 give startX 500 and resetX 600, so x runs from 400 down to -100.
     */
    public void measureText(WindowManager wm) {
        paint = getPaint();
        text = getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0.0f) {
            if (wm != null) {
                viewWidth = (float) wm.getDefaultDisplay().getWidth();
            }
        }
        scrollX = textWidth;
        startX = viewWidth + textWidth;
        resetX = viewWidth + textWidth * 2;
        baseline = getTextSize() + getPaddingTop();
    }

    static public class SavedState extends View.BaseSavedState {
        public float scrollX = 0.0f;
        public boolean scrolling = false;

        /**
         * Reads in the order writeToParcel writes: a one-element boolean array, then the scroll
         * offset.
         */
        SavedState(Parcel in) {
            super(in);
            boolean o[] = {false};
            if (in != null) {
                in.readBooleanArray(o);
                if (o != null && o.length > 0) {
                    scrolling = o[0];
                }
                scrollX = in.readFloat();
            }
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{scrolling});
            out.writeFloat(scrollX);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scrollX = scrollX;
        ss.scrolling = scrolling;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        scrollX = ss.scrollX;
        scrolling = ss.scrolling;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    public void stopScroll() {
        scrolling = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(text, startX - scrollX, baseline, getPaint());
        // Once the text has fully left the view, scrollX goes back to textWidth so the text comes
        // in again from the right edge. Calling invalidate only while scrolling means the frame
        // loop stops with stopScroll.
        if (scrolling) {
            scrollX += 2.0f;
            if (scrollX > resetX) {
                scrollX = textWidth;
            }
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (scrolling) {
            stopScroll();
        } else {
            startScroll();
        }
    }

}
