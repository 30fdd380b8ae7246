/*
 * A ListView with a pull-to-refresh header and a load-more footer. onScroll records the first
 * visible position, and onTouchEvent uses it to decide when a pull may start. Touch moves drive
 * the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and updateHeadView
 * draws each state through top padding, arrow animations and texts. The footer is driven by
 * setFootState, by a click, or by auto load during moves, which posts a delayed runnable that
 * calls FootViewListener. Callers must call onRefreshComplete after a refresh, or the header stays
 * in REFRESHING.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;

/**
 * 支持下拉刷新和上拉加载更多的ListView
 */

@Deprecated
public class LoadableListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Time of the last accepted item click. While it is 0 the throttle in performItemClick is
     * skipped, so the first click always passes.
     */
    private long lastClickTime = 0;

    private static final long ANIMATION_DURATION_MS = 500;//动画时长
    /**
     * Public footer states for setFootState. Their numbers 0 to 3 overlap the private header
     * states below, but the two sets are separate.
     */
    public static final int STATE_LOAD_MORE = 0;//更多加载
    public static final int STATE_LOADING = 1;//加载中
    public static final int STATE_HIDDEN = 2;//隐藏
    public static final int STATE_NO_DATA = 3;//没有数据

    private View footLoadMoreView;
    private View footProgressBar;
    private TextView footTextView;
    private LayoutInflater inflater;
    private View footerView;
    private FootViewListener footListener;
    private Handler handler=new Handler();
    /**
     * When true, ACTION_MOVE at the end of the list starts a load-more without a footer click.
     */
    private boolean autoLoadMore=false;
    /**
     * When false, onTouchEvent returns true at once, so the list runs no refresh logic and gets no
     * ListView scrolling.
     */
    private boolean scrollable=true;
    /**
     * Adapter count at the last auto load. A new auto load needs a count above it; a refresh,
     * startRefreshing and detaching reset it to 0.
     */
    private int lastLoadCount;

    private HeaderViewListener headerListener;
    private TextView headTipsView;
    private TextView headLastUpdatedView;
    private ImageView headArrowView;
    private View headProgressBar;
    private View headerView;
    private int headState = STATE_DONE;
    /**
     * Measured header height in px. A top padding of minus this value keeps the header hidden
     * above the list.
     */
    private int headerHeight;
    private int touchStartY;
    /**
     * Written by onScroll. A pull can only begin while it is 0.
     */
    private int firstVisibleItem;
    /**
     * Set when a pull passes the release threshold, so dropping back to PULL_TO_REFRESH plays the
     * flip-down arrow instead of hiding the arrow.
     */
    private boolean headReachedThreshold;
    private String lastUpdateTime;

    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int DEFAULT_STATE_CODE = STATE_REFRESHING;

    /**
     * True while a pull is tracked from touchStartY; ACTION_UP and ACTION_CANCEL clear it.
     */
    private boolean isDragging;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * Posted with a 1 s delay from ACTION_MOVE. It is removed before each repost, so repeated
     * moves give a single listener call.
     */
    private Runnable loadMoreRunnable=new Runnable() {

        @Override
        public void run() {
            notifyFootLoad();
        }
    };

    public LoadableListView(Context context) {
        super(context);
        initViews();
    }

    public LoadableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas); // 忽略绘制时的异常
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev); // 忽略触摸分发时的异常
        } catch (Exception e) {
        }
        // Reached only when the superclass threw, and the event is then reported as not handled.
        return false;
    }

    /**
     * Each constructor calls this once, so the footer and header are added one time each and the
     * arrow animations are built once.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());

        footerView = inflater.inflate(R.layout.layout_loadable_list_foot,
                null);
        footLoadMoreView = footerView.findViewById(R.id.ll_foot_loadmore);
        footProgressBar = footerView.findViewById(R.id.foot_progress_bar);
        footTextView = (TextView) footerView.findViewById(R.id.tv_text);
        // A footer click loads directly through the listener, whether or not autoLoadMore is set.
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setFootState(STATE_LOADING);
                if (footListener != null) {
                    footListener.onLoadMore();
                }
            }
        });
        addFooterView(footerView);
        headerView = inflater.inflate(R.layout.layout_loadable_list_head,
                null);
        headArrowView = (ImageView) headerView.findViewById(R.id.iv_head_arrow);
        headProgressBar = headerView.findViewById(R.id.head_progressBar);
        headTipsView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headLastUpdatedView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        // The header is not attached yet, so it is measured by hand before its height is read.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.getMeasuredWidth();
        // For example, a height of 60 gives a padding of -60, which hides the whole header.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView);
        setOnScrollListener(this);
        // Rotates the arrow 0 to -180 degrees about its centre. fillAfter keeps the final angle
        // until clearAnimation is called.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(ANIMATION_DURATION_MS);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(ANIMATION_DURATION_MS);
        flipDownAnimation.setFillAfter(true);
    }

    //记录第一个可见项的位置
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    /**
     * The runnable ignores the boolean result.
     */
    private boolean notifyFootLoad(){
        if (footListener != null) {
            footListener.onLoadMore();
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // The event is reported handled and never reaches ListView.
        if(!scrollable){
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point only at the top and only if no pull is being tracked
                // yet.
                if (firstVisibleItem == 0  && !isDragging) {
                    touchStartY = (int) event.getY();
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headState != STATE_REFRESHING) {
                    if (headState == STATE_DONE) {
                        // do nothing
                    }
                    if (headState == STATE_PULL_TO_REFRESH) {
                        headState = STATE_DONE;
                        updateHeadView();
                    }
                    // A release past the threshold starts a refresh. It also hides the footer and
                    // zeroes lastLoadCount, so auto load can fire again on the new data.
                    if (headState == STATE_RELEASE_TO_REFRESH) {
                        headState = STATE_REFRESHING;
                        setFootState(STATE_HIDDEN);
                        lastLoadCount = 0;
                        updateHeadView();
                        notifyHeaderRefresh();
                    }
                }
                isDragging = false;
                headReachedThreshold = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture collapses the header unless a refresh is running.
                if (headState != STATE_REFRESHING) {
                    headState = STATE_DONE;
                    updateHeadView();
                }
                isDragging = false;
                headReachedThreshold = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //自动上拉加载更多的实现
                if (autoLoadMore&&headState!=STATE_REFRESHING) {
                    // With header and footer added, getAdapter counts them too. For example, first
                    // position 12 with 10 children and a count of 22 shows the last entry, so the
                    // load fires once; lastLoadCount 22 then blocks it until the count grows.
                    int count = getChildCount();
                    int itemCount = getAdapter().getCount();
                    View lastChild = getChildAt(count - 1);
                    // With no children, the break also skips the pull handling for this event.
                    if (lastChild == null) {
                        break;
                    }
                    int bottom = lastChild.getBottom();
                    int bottomEdge = getHeight() - getPaddingBottom();
                    if (count + getFirstVisiblePosition() >= itemCount
                            && bottom <= bottomEdge
                            && lastLoadCount < itemCount) {
                        setFootState(LoadableListView.STATE_LOADING);
                        handler.removeCallbacks(loadMoreRunnable);
                        handler.postDelayed(loadMoreRunnable, 1000);
                        lastLoadCount = itemCount;
                    }
                }
                // 下拉刷新的实现
                final int y = (int) event.getY();
                // A pull can start mid-gesture once the list reaches the top, even if ACTION_DOWN
                // happened while the list was scrolled down.
                if (!isDragging && firstVisibleItem == 0) {
                    isDragging = true;
                    touchStartY = y;
                }
                if (headState != STATE_REFRESHING && isDragging) {
                    if (headState == STATE_RELEASE_TO_REFRESH) {
                        // The finger distance is halved. With headerHeight 60, a 120 px move
                        // reaches the threshold (120/2 = 60).
                        if (((y - touchStartY) / 2 < headerHeight)
                                && (y - touchStartY) > 0) {
                            headState = STATE_PULL_TO_REFRESH;
                            updateHeadView();
                        } else if (y - touchStartY <= 0) {
                            headState = STATE_DONE;
                            updateHeadView();
                        }
                    }
                    if (headState == STATE_PULL_TO_REFRESH) {
                        if (((y - touchStartY) / 2 >= headerHeight)) {
                            headState = STATE_RELEASE_TO_REFRESH;
                            headReachedThreshold = true;
                            updateHeadView();
                        } else if (y - touchStartY <= 0) {
                            headState = STATE_DONE;
                            updateHeadView();
                        }
                    }
                    // The DONE check runs after the PULL check, so from DONE one move reaches at
                    // most PULL_TO_REFRESH; RELEASE needs a later move.
                    if (headState == STATE_DONE) {
                        if (y - touchStartY > 0) {
                            headState = STATE_PULL_TO_REFRESH;
                            updateHeadView();
                        }
                    }
                    if (headState == STATE_PULL_TO_REFRESH) {
                        // Padding is -height + distance/2. For example, height 60 and a 40 px move
                        // give -40, which shows 20 px of header.
                        headerView.setPadding(0, -1 * headerHeight
                                + (y - touchStartY) / 2, 0, 0);
                        headerView.invalidate();
                    }
                    if (headState == STATE_RELEASE_TO_REFRESH) {
                        // Past the threshold the padding turns positive and pushes the header
                        // lower than its own height.
                        headerView.setPadding(0, (y - touchStartY) / 2
                                - headerHeight, 0, 0);
                        headerView.invalidate();
                    }
                }
                break;
        }
        if (result) {
            // Every event that gets here also reaches ListView, so the list keeps scrolling while
            // a pull is tracked.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setCanLoadMore(boolean hasMore) {
        // Removing before re-adding keeps a single footer instance at the end of the list.
        if (hasMore) {
            removeFooterView(footerView);
            addFooterView(footerView);
        } else {
            // getParent is checked so that removeFooterView and requestLayout run only while the
            // footer is attached.
            if (footerView.getParent() != null) {
                removeFooterView(footerView);
                requestLayout();
            }
            setFootState(LoadableListView.STATE_HIDDEN);

        }

    }

    /**
     * 设置FooterView状态
     */
    public void setFootState(int state) {
        switch (state) {
            case STATE_LOAD_MORE:
                footerView.setVisibility(View.VISIBLE);
                footLoadMoreView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footTextView.setText(getContext().getString(R.string.load_more));
                break;
            case STATE_LOADING:
                footerView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.VISIBLE);
                footTextView.setText(getContext().getString(R.string.loading));
                break;
            case STATE_HIDDEN:
                footerView.setVisibility(View.GONE);
                footLoadMoreView.setVisibility(View.GONE);
                break;
            case STATE_NO_DATA:
                footerView.setVisibility(View.VISIBLE);
                footLoadMoreView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footTextView.setText(getContext().getString(R.string.no_data));
            default:
        }
    }

    /**
     * Draws headState on the header views; it is called after each headState change.
     */
    private void updateHeadView() {
        switch (headState) {
            case STATE_RELEASE_TO_REFRESH:
                headArrowView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                headLastUpdatedView.setVisibility(View.VISIBLE);
                headArrowView.clearAnimation();
                headArrowView.startAnimation(flipUpAnimation);
                headTipsView.setText(R.string.custom_release_to_refresh);
                break;
            case STATE_PULL_TO_REFRESH:
                headProgressBar.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                headLastUpdatedView.setVisibility(View.VISIBLE);
                headArrowView.clearAnimation();
                headArrowView.setVisibility(View.VISIBLE);
                // The flip-down arrow is used only when the pull had passed the threshold.
                if (headReachedThreshold) {
                    headReachedThreshold = false;
                    headArrowView.clearAnimation();
                    headArrowView.startAnimation(flipDownAnimation);
                    headTipsView.setText(R.string.custom_pull_refresh);
                } else {
                    // 未到达过松开刷新的位置，隐藏箭头
                    headArrowView.setVisibility(View.GONE);
                    headTipsView.setText(R.string.custom_pull_refresh);
                }
                break;
            case STATE_REFRESHING:
                // Zero padding shows the header at its natural height while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                headerView.invalidate();
                headProgressBar.setVisibility(View.VISIBLE);
                headArrowView.clearAnimation();
                headArrowView.setVisibility(View.GONE);
                headTipsView.setText(R.string.refreshing_and_waiting);
                headLastUpdatedView.setVisibility(View.GONE);
                break;
            case STATE_DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerView.invalidate();
                headArrowView.setVisibility(View.GONE);
                headProgressBar.setVisibility(View.GONE);
                headArrowView.clearAnimation();
                // Resets the arrow image for the next pull.
                headArrowView.setImageResource(R.drawable.list_more_arrow_down);
                headTipsView.setText(R.string.custom_pull_refresh);
                headLastUpdatedView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 停止刷新
     */
    public void onRefreshComplete() {
        // Until this runs, ACTION_MOVE skips both auto load and pull handling, because headState
        // stays REFRESHING.
        headState = STATE_DONE;
        lastUpdateTime = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        headLastUpdatedView
                .setText(getContext().getString(R.string.custom_recently, lastUpdateTime));
        updateHeadView();
    }

    public void startRefreshing() {
        // Calling this skips the drag and calls the refresh listener straight away.
        headState = STATE_REFRESHING;
        setFootState(LoadableListView.STATE_HIDDEN);
        lastLoadCount = 0;
        updateHeadView();
        notifyHeaderRefresh();
    }

    private void notifyHeaderRefresh() {
        if (headerListener != null) {
            headerListener.onRefresh();
        }
    }

    //计算headerView的大小
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Views inflated with a null parent may have no layout params, so match-parent width and
        // wrap-content height are assumed.
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; otherwise UNSPECIFIED lets wrap-content
        // take the natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置自动加载更多
     */
    public void setIsAutoLoaMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setScrollable(boolean scrollable){
        this.scrollable=scrollable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending load-more from calling the listener after the view is detached.
        handler.removeCallbacks(loadMoreRunnable);
        // 允许重新附加后再次自动加载
        lastLoadCount = 0;
    }

    public interface FootViewListener {
        void onLoadMore();
    }

    public interface HeaderViewListener {
        void onRefresh();
    }

    public void setFootViewListener(FootViewListener listener){
        footListener=listener;
    }

    public void setHeaderViewListener(HeaderViewListener listener){
        headerListener=listener;
    }

    @Override
    //控制快速点击响应问题
    public boolean performItemClick(View view, int position, long id) {
        // A click within 500 ms of the last accepted one is dropped but reported as handled. Only
        // accepted clicks update the time: with clicks at 1000, 1300 and 1600 ms, the 1300 click
        // is dropped and the 1600 click passes.
        if (lastClickTime != 0
                && (System.currentTimeMillis() - lastClickTime) <= 500) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return super.performItemClick(view, position, id);
        }
    }
}
