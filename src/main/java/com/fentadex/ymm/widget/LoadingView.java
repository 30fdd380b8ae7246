package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a hint below it. It is visible only while loading.
 */
public class LoadingView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView hintView;
    private boolean loading = false;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setVisibility(GONE);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void startLoading() {
        loading = true;
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setHint(String hint) {
        hintView.setText(hint);
        hintView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
    }

    public void setDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }
}
