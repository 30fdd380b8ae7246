/*
 * Draws its own text at a horizontal position that moves two pixels left on each frame while
 * scrolling, wrapping back to the right edge once the text has fully left the view. measure() must
 * be called once the text and size are known, since it captures the text, its width and the
 * starting positions. A click toggles scrolling, and the offset and running flag survive
 * instance-state save and restore.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * 无限循环的文字滚动控件 loop scrolling textview
 */
public class AutoScrollTextView extends AppCompatTextView implements View.OnClickListener {


    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    private Paint paint = null;
    private String text = "";
    private float textWidth = 0;
    private float viewWidth = 0;
    private float startX = 0;
    private float loopLimit = 0;
    private float baselineY = 0;
    private float scrollOffset = 0;
    private boolean scrolling = false;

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
        setTextColor(Color.parseColor("#ff7e6848"));
        // onDraw() draws with this paint directly, so its color is set along with the text color.
        getPaint().setColor(0xFF7e6848);
    }

    public void measure(WindowManager wm) {
        paint = getPaint();
        text = getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = getWidth();
        // A view not yet laid out has width 0, so the display width is used when a WindowManager
        // is given.
        if (viewWidth == 0 && wm != null) {
            viewWidth = wm.getDefaultDisplay().getWidth();
        }
        // Drawing x is startX - scrollOffset, so the text first sits at viewWidth, just past the
        // right edge, and wraps once x passes -textWidth. Example: viewWidth 300 and textWidth 100
        // give startX 400 and loopLimit 500; x runs from 300 down below -100, then scrollOffset
        // resets to 100.
        scrollOffset = textWidth;
        startX = viewWidth + textWidth;
        loopLimit = viewWidth + 2 * textWidth;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
        // Baseline taken as one text size below the top padding.
        baselineY = getTextSize() + getPaddingTop();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scrollOffset = this.scrollOffset;
        ss.scrolling = this.scrolling;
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
        // measure() resets scrollOffset, so calling it after a restore starts again from the right
        // edge.
        this.scrollOffset = ss.scrollOffset;
        this.scrolling = ss.scrolling;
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
        // Before measure() the text is empty and startX is 0, so nothing shows.
        canvas.drawText(text, startX - scrollOffset, baselineY, getPaint());
        if (scrolling) {
            scrollOffset += 2;
            if (scrollOffset > loopLimit) {
                scrollOffset = textWidth;
            }
            // Invalidating from onDraw schedules the next frame, so the speed is two pixels per
            // drawn frame.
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

    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
        public boolean scrolling = false;
        public float scrollOffset = 0;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: a one-element boolean array, then the float
         * offset.
         */
        private SavedState(Parcel in) {
            super(in);
            boolean[] scrollingState = {false};
            if (in != null) {
                in.readBooleanArray(scrollingState);
                if (scrollingState != null && scrollingState.length > 0) {
                    this.scrolling = scrollingState[0];
                }
                this.scrollOffset = in.readFloat();
            }

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{this.scrolling});
            out.writeFloat(scrollOffset);
        }
    }
}
