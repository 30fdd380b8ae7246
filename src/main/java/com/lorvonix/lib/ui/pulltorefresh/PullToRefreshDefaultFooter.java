/*
 * Shows a list footer whose content follows a load-more state, with one lazily inflated panel per
 * state. Each LoadMoreUIHandler callback maps its event to a FooterState through setState.
 * changeState hides the panels of other states, inflates its own ViewStub on first use and sets
 * its text. In touch mode a rotating arrow and hint text follow the pull distance reported to
 * onPositionChange. Asking for the state that is already current does nothing, so the visibility
 * flag takes effect only on a real change.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.loading.LoadingDefaultProgress;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;


public class PullToRefreshDefaultFooter extends RelativeLayout implements LoadMoreUIHandler {

    /**
     * Normal shows no panel, since hideOtherViews hides every panel that is already inflated and
     * the switch adds nothing for it.
     */
    public enum FooterState {
        Normal,
        TheEnd,
        Loading,
        NetWorkError,
        WaitToLoadMore,
        TouchMode
    }

    /**
     * Starting at Normal makes the changeState call in initView return at its equality check, so
     * no panel is inflated until another state is requested.
     */
    protected FooterState state = FooterState.Normal;

    private View loadingView;

    private View endView;

    private View networkErrorView;

    private View touchView;
    private View arrowView;
    private TextView hintText;
    private int animDuration = 150;
    /**
     * Holds -1 while the arrow rests and 1 after the release rotation, so onPositionChange starts
     * each animation once per threshold crossing instead of on every position update.
     */
    private int arrowDirection = -1;

    private LoadingDefaultProgress loadingProgress;
    private TextView loadingText;

    private RotateAnimation releaseAnimation;
    private RotateAnimation resetAnimation;

    public PullToRefreshDefaultFooter(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshDefaultFooter(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public PullToRefreshDefaultFooter(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.sample_common_list_footer, this);
        setOnClickListener(null);
        changeState(FooterState.Normal, true);
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState state) {
        changeState(state, true);
    }

    public void changeState(FooterState state, boolean visible) {
        // Returning here skips the setVisibility call too, so calling changeState with the current
        // state and a different visible flag has no effect.
        if (this.state == state) {
            return;
        }
        setVisibility(visible ? View.VISIBLE : View.GONE);
        this.state = state;
        hideOtherViews(state);
        switch (state) {
            case Normal:
                break;
            case Loading:
                if (loadingView == null) {
                    ViewStub footerViewStub = findViewById(R.id.loading_viewstub);
                    // A ViewStub can be inflated only once, so the inflated view is kept in the
                    // field and later entries just make it visible again.
                    loadingView = footerViewStub.inflate();

                    loadingProgress = loadingView.findViewById(R.id.loading_progress);
                    loadingText = loadingView.findViewById(R.id.loading_text);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // With visible false the panel is hidden and the progress is stopped, while the
                // state still becomes Loading.
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    loadingProgress.startLoading();
                } else {
                    loadingProgress.stopLoading();
                }
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.ui_common_list_footer_loading);
                break;
            case TheEnd:
                setOnClickListener(null);
                if (endView == null) {
                    ViewStub endViewStub = findViewById(R.id.end_viewstub);
                    endView = endViewStub.inflate();
                } else {
                    endView.setVisibility(View.VISIBLE);
                }
                TextView endText = endView.findViewById(R.id.loading_text);
                endText.setText(R.string.ui_common_list_footer_end);
                endView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case WaitToLoadMore:
                // TheEnd and WaitToLoadMore share the end stub and differ only in text. Entering
                // WaitToLoadMore hides endView in hideOtherViews, and this branch shows it again.
                if (endView == null) {
                    ViewStub endViewStub = findViewById(R.id.end_viewstub);
                    endView = endViewStub.inflate();
                } else {
                    endView.setVisibility(View.VISIBLE);
                }
                TextView clickText = endView.findViewById(R.id.loading_text);
                clickText.setText(R.string.ui_common_click_to_load_more);
                endView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case NetWorkError:
                if (networkErrorView == null) {
                    ViewStub errorViewStub = findViewById(R.id.network_error_viewstub);
                    networkErrorView = errorViewStub.inflate();
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                networkErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case TouchMode:
                if (touchView == null) {
                    ViewStub touchViewStub = findViewById(R.id.touch_viewstub);
                    touchView = touchViewStub.inflate();
                    // The rotation animations are created only on the first TouchMode entry.
                    // Before that, arrowView is still null, so onPositionChange never reaches the
                    // uncreated animations.
                    initAnimations();
                } else {
                    touchView.setVisibility(View.VISIBLE);
                }
                // Entering TouchMode looks these views up again and resets the hint to the pull-up
                // prompt.
                arrowView = touchView.findViewById(R.id.ptr_classic_footer_rotate_view);
                hintText = touchView.findViewById(R.id.ptr_classic_footer_rotate_view_footer_title);
                hintText.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
                break;
        }
    }

    private void hideOtherViews(FooterState state) {
        if (loadingView != null && (state != FooterState.Loading)) {
            loadingView.setVisibility(View.GONE);
            // Stops the progress so it does not keep running while its panel is hidden.
            loadingProgress.stopLoading();
        }
        if (endView != null && (state != FooterState.TheEnd)) {
            endView.setVisibility(View.GONE);
        }
        if (networkErrorView != null && (state != FooterState.NetWorkError)) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (touchView != null && (state != FooterState.TouchMode)) {
            touchView.setVisibility(View.GONE);
            // Clearing the animation drops the fill-after rotation, so the arrow returns to its
            // resting angle.
            arrowView.clearAnimation();
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage, PullToRefreshView.LoadMode loadMode) {

        // In touch mode a load error goes back to the pull-up prompt instead of the network error
        // panel.
        if (loadMode == PullToRefreshView.LoadMode.LOAD_TOUCH)
            setState(FooterState.TouchMode);
        else
            setState(FooterState.NetWorkError);
    }

    @Override
    public void onLoading() {
        setState(FooterState.Loading);
    }

    @Override
    public void onTouchReset() {
        setState(FooterState.TouchMode);
    }

    @Override
    public void onPositionChange(float v, float max) {
        System.out.println("currentPosY=" + v + ",maxPosY=" + max);
        // Example: with max 100, v 120 while arrowDirection is -1 flips the arrow and shows the
        // release text. A later v of 130 changes nothing. v 90 then plays the reset rotation and
        // restores the pull-up text.
        if (v >= max && arrowDirection < 0) {
            if (arrowView != null) {
                arrowView.clearAnimation();
                arrowView.startAnimation(releaseAnimation);
                arrowDirection = 1;
            }
            if (hintText != null) {
                hintText.setText(getResources().getString(R.string.ui_common_ptr_release_to_refresh));
            }
        } else if (v < max && arrowDirection > 0) {
            if (arrowView != null) {
                arrowView.clearAnimation();
                arrowView.startAnimation(resetAnimation);
                arrowDirection = -1;
            }
            if (hintText != null) {
                hintText.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
            }
        }

    }

    @Override
    public void onLoadMoreStart() {
        setState(FooterState.Loading);
    }

    @Override
    public void onLoadFinish(boolean origPos, boolean hasMore, PullToRefreshView.LoadMode loadMode) {
        // The checks run in order, so "no more data" takes priority over origPos, and origPos
        // takes priority over the load mode. A load mode that matches no branch leaves the state
        // unchanged.
        if (!hasMore) {
            setState(FooterState.TheEnd);
        } else if (origPos) {
            setState(FooterState.NetWorkError);
        } else if (loadMode == PullToRefreshView.LoadMode.LOAD_AUTO) {
            setState(FooterState.Loading);
        } else if (loadMode == PullToRefreshView.LoadMode.LOAD_CLICK) {
            setState(FooterState.WaitToLoadMore);
        } else if (loadMode == PullToRefreshView.LoadMode.LOAD_TOUCH) {
            setState(FooterState.TouchMode);
        }
    }

    @Override
    public void onWaitToLoadMore() {
        setState(FooterState.WaitToLoadMore);
    }

    @Override
    public View getFooterView() {
        // The handler is also the view, so the list can add this footer directly.
        return this;
    }

    private void initAnimations() {

        // Rotates about the view's centre from 0 to -180 degrees. setFillAfter keeps the final
        // angle, so the arrow stays flipped until the reset animation runs.
        releaseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setInterpolator(new LinearInterpolator());
        releaseAnimation.setDuration(animDuration);
        releaseAnimation.setFillAfter(true);

        // Mirrors the release rotation from -180 back to 0 over the same 150 ms duration, so the
        // two can alternate without a visual jump.
        resetAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        resetAnimation.setInterpolator(new LinearInterpolator());
        resetAnimation.setDuration(animDuration);
        resetAnimation.setFillAfter(true);
    }
}
