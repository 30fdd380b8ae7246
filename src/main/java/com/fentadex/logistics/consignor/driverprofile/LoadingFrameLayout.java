/*
 * Puts a full-size loading view and a centered error-message view, built by initView, on top of
 * this frame's content. showLoading and hideLoading switch the loading view on or off and both
 * hide the message. showMessage reveals the message, and tapping it while a retry listener is set
 * switches back to loading and calls onRetry. Three attributes choose whether loading starts
 * active, the background color of both overlays and the error text, which defaults to a built-in
 * string when empty.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.ui.Loadable;
import com.fentadex.logistics.ui.ViewUtils;
import com.fentadex.ymm.widget.LoadingView;

public class LoadingFrameLayout extends FrameLayout implements Loadable {

    private boolean initialLoading = true;
    private int bgColor = Color.WHITE;
    private LoadingView loadingView;
    private String errorMessage;
    private RetryListener retryListener;

    private TextView messageView;

    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must run before any show or hide call, since those dereference loadingView and messageView.
     * The attributes are read by index 0, 1 and 2 in the styleable's declared order.
     */
    protected void initView(Context context, AttributeSet attrs) {
        TypedArray style = getResources().obtainAttributes(attrs, R.styleable.LoadingFrameLayout);
        initialLoading = style.getBoolean(0, true);
        bgColor = style.getColor(1, Color.WHITE);
        errorMessage = style.getString(2);
        // A null or empty attribute both fall back to the built-in failure text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "加载失败";
        }
        // Recycled only after all three reads, because reading from a recycled TypedArray is not
        // allowed.
        style.recycle();
        loadingView = new LoadingView(context);
        loadingView.setBackgroundColor(bgColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        addView(loadingView);

        messageView = new TextView(context);
        messageView.setBackgroundColor(bgColor);
        messageView.setVisibility(GONE);
        messageView.setText(errorMessage);
        params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.textColorThirdary));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Without a listener, taps do nothing. With one, the loading view is shown first so it is
        // visible while the retried request runs.
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    showLoading();
                    retryListener.onRetry();
                }
            }
        });
        addView(messageView);
        // Picks the starting spinner state from the attribute, which defaults to loading.
        if (initialLoading) {
            loadingView.startLoading();
        } else {
            loadingView.stopLoading();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setInitialLoading(boolean initialLoading) {
        this.initialLoading = initialLoading;
    }


    @Override
    public void showLoading() {
        // Hiding the message first keeps the error text and the spinner from showing at the same
        // time.
        hideMessage();
        ViewUtils.showWithAnimation(loadingView);
        loadingView.startLoading();
    }

    @Override
    public void hideLoading() {
        hideMessage();
        ViewUtils.hideWithAnimation(loadingView);
        loadingView.stopLoading();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Replaces the text and shows it, while showMessage keeps whatever text is already set.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * DriverProfileActivity implements this to reload driver info.
     */
    public interface RetryListener {
        void onRetry();
    }
}
