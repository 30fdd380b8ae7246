/*
 * Adds load-more to a pull-to-refresh frame by attaching a footer, taken from a LoadMoreUIHandler,
 * to the frame's first child, which may be a ListView, GridViewWithHeaderAndFooter or
 * XRecyclerView. Scroll listeners keep isAtEnd up to date. In LOAD_AUTO, reaching the end starts a
 * load. A footer click starts one in every mode. In LOAD_TOUCH, a pull-up on the content stretches
 * the footer and starts a load once the drag reaches the footer height. startLoadMore sets loading
 * and calls the LoadMoreListener, and the caller must answer through loadMoreFinish or
 * loadMoreError before another load can start. The footer is shrunk back by a timer thread that
 * posts one-pixel steps to a Handler.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import com.fentadex.logistics.consignor.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.loadmore.LoadMoreContainer;
import com.lorvonix.lib.ui.loadmore.LoadMoreListener;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import scroll.LoadMoreScrollListener;

public class PullToRefreshView extends PtrFrameLayout implements LoadMoreContainer {

    /**
     * Attribute value used when loadMode is absent from XML; getLoadMode maps it to LOAD_AUTO.
     */
    private static final int DEFAULT_MODE_VALUE = 1;
    /**
     * Each instance keeps its own value. It is 0 in LOAD_TOUCH and the measured footer height
     * otherwise.
     */
    private int footerOffset;

    private final String tag = "PullToRefreshView";
    /**
     * Natural footer height from setFooterView; the pull needed to trigger a load in LOAD_TOUCH,
     * and the base the stretch is added to while loading or out of data.
     */
    private int footerHeight;

    /**
     * True from startLoadMore until loadMoreFinish or loadMoreError, so only one load runs at a
     * time.
     */
    private boolean loading;
    private boolean hasMore = false;
    /**
     * Set by loadMoreError and cleared by loadMoreFinish; while set, reaching the end does not
     * start an auto load, so only a footer click can.
     */
    private boolean loadError = false;
    private boolean loadSuccess = true;
    private boolean autoLoadPending = false;
    /**
     * True while a pull-up gesture is tracked, with startY holding the Y where it began.
     */
    private boolean recordPullUp;
    /**
     * Written by the scroll listeners and read by the touch listener to decide when a pull-up may
     * begin.
     */
    private boolean isAtEnd = false;
    private int startY;

    private View contentView;
    private View footerView;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreListener loadMoreListener;
    private LoadMode loadMode;

    /**
     * Runs on the looper of the thread that built the view and moves the footer height one pixel
     * per message toward arg1 plus footerOffset.
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_TO_POSITION:
                    // Drops messages still queued from an executor that smoothScrollBack has since
                    // replaced, so two animations never fight over the height.
                    if (msg.obj != scrollExecutor) {
                        break;
                    }
                    // Example with a 60 px footer: outside LOAD_TOUCH a call with 0 targets 0 + 60
                    // = 60; in LOAD_TOUCH after a load starts, 60 + 0 = 60.
                    int toSize = msg.arg1 + footerOffset;
                    ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
                    layoutParams.height--;
                    // Clamps so the last step lands exactly on the target instead of passing it.
                    if (layoutParams.height <= toSize) {
                        layoutParams.height = toSize;
                    }
                    footerView.setLayoutParams(layoutParams);
                    footerView.invalidate();
                    // Stops the timer once the target is reached, ending the stream of messages.
                    if (layoutParams.height <= toSize) {
                        scrollExecutor.shutdownNow();
                    }
                    break;

            }
        }
    };
    private AbsListView.OnScrollListener onScrollListener;
    private RecyclerView.OnScrollListener onRecyclerScrollListener;
    /**
     * Example: a 200 px finger movement becomes a 100 px footer stretch.
     */
    private static final float DRAG_RATIO = 0.5f;//拉动系数，结果会乘以起值
    /**
     * 500,000 ns is 0.5 ms per one-pixel step, so shrinking 100 px takes about 50 ms if the view's
     * thread keeps up.
     */
    private static final int SCROLL_PERIOD_NANOS = 500000;
    private static final int SCROLL_TO_POSITION = 2;
    /**
     * Timer for the running shrink animation; replaced on each smoothScrollBack and also sent as
     * the message token that scrollHandler checks.
     */
    private ScheduledExecutorService scrollExecutor;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A mode attribute outside 1 to 3 gives a null mode, under which only a footer click starts a
     * load.
     */
    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
        int mode = typedArray.getInt(R.styleable.ui_common_load_more_loadMode, DEFAULT_MODE_VALUE);
        typedArray.recycle();
        setLoadMode(LoadMode.getLoadMode(mode));
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the content child is found first, setupScrollListener attaches any footer
        // stored before inflation, initFooter then replaces it with the default one, and the touch
        // listener later reads that footer.
        super.onFinishInflate();
        contentView = findContentView();
        setupScrollListener();
        initFooter();
        setupTouchListener();
        initHeader();
    }

    private void initHeader() {
        // Installs a default header and registers it to receive the frame's refresh UI callbacks.
        PullToRefreshDefaultHeader header = new PullToRefreshDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler((PtrUIHandler) header);
        header.setLastUpdateTimeRelateObject(this);
    }


    private void initFooter() {
        setLoadMoreUIHandler(new PullToRefreshDefaultFooter(getContext()));
    }

    private void setFooterView(View footerView) {
        if (footerView != null) {
            // Measures with unspecified specs to learn the footer's natural height before any
            // layout pass.
            footerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            footerHeight = footerView.getMeasuredHeight();
            // Recomputed here because setLoadMode may have run while footerHeight was still 0, as
            // it does in the constructor.
            updateFooterOffset();
            // Hidden until the first loadMoreFinish or loadMoreError shows it.
            footerView.setVisibility(View.GONE);
            setLoadMoreView(footerView);
        }
    }

    /**
     * The new offset applies to later height changes, not to the footer's current height.
     */
    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
        updateFooterOffset();
    }

    /**
     * Picks the handler call that matches the mode; a null mode calls nothing.
     */
    private void updateLoadMoreUI() {
        if (loadMoreUIHandler != null) {
            if (loadMode == LoadMode.LOAD_AUTO) {
                loadMoreUIHandler.a();
            } else if (loadMode == LoadMode.LOAD_CLICK) {
                loadMoreUIHandler.b();
            } else if (loadMode == LoadMode.LOAD_TOUCH) {
                loadMoreUIHandler.c();
            }
        }
    }

    private void updateFooterOffset() {
        if (loadMode == LoadMode.LOAD_TOUCH) {
            footerOffset = 0;
        } else {
            footerOffset = footerHeight;
        }
    }

    private void setupTouchListener() {
        // Every case returns false, so the content still gets the events and scrolls normally;
        // this listener only watches them.
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Log.d(tag, "isRecordPullUp =" + recordPullUp + " mIsEnd = " + isAtEnd);

                    // A pull-up starts on the first move seen while the list is at its end, and
                    // that move's Y becomes the origin.
                    if (!recordPullUp && isAtEnd) {
                        Log.d(tag, "lastItemIndex == getCount() set isRecordPullUp=true");
                        startY = (int) event.getY();
                        recordPullUp = true;
                    }
                    if (!recordPullUp) {
                        Log.d(tag, "ACTION_MOVE it's not in pull down state or pull up state, break");
                        break;
                    }

                    if (recordPullUp) {
                        int moveY = (int) event.getY();
                        int diff = startY - moveY;
                        float disDrag = DRAG_RATIO * diff;
                        // dragging downwards cancels the pull-up
                        if (disDrag < 0) {
                            // Stops tracking but leaves the footer at its current height; the next
                            // move at the end restarts from a new origin.
                            setPullUpState(false);
                            break;
                        }
                        if (loadMode == LoadMode.LOAD_TOUCH) {
                            loadMoreUIHandler.a(disDrag, footerHeight);
                        }
                        // Example in LOAD_TOUCH with a 60 px footer and hasMore true: a 100 px
                        // drag gives 100 + 0 = 100 px; with hasMore false it gives 160 px.
                        int finalHeight = (int) (disDrag + ((loading || !hasMore) ? footerHeight : footerOffset));
                        Log.d(tag, "moveY=" + (diff * DRAG_RATIO) + "," + ((loading || !hasMore) ? footerHeight : footerOffset));
                        applyFooterHeight(footerView, finalHeight);
                        footerView.invalidate();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!recordPullUp) {
                        Log.d(tag, "ACTION_UP it's not in pull down state or pull up state, break");
                        break;
                    }

                    if (recordPullUp) {
                        Log.d(tag, "isRecordPullUp=" + recordPullUp);
                        // Uses the release position, not the last move, to measure the drag.
                        int moveY = (int) event.getY();
                        float drag = DRAG_RATIO * (startY - moveY);

                        Log.d(tag, "footerHeight=" + footerHeight + ",moveY=" + drag + "," + "loadMode=" + loadMode);
                        setPullUpState(false);
                        int final_height = 0;
                        // With a 60 px footer, a 130 px finger movement gives 65, starts a load
                        // and holds the footer at 60; a 100 px movement gives 50 and shrinks it
                        // back to 0.
                        if (drag >= footerHeight && loadMode == LoadMode.LOAD_TOUCH) {
                            Log.d(tag, "refresh ......,footerHeight=" + footerHeight + ",moveY=" + drag);
                            final_height = footerHeight;
                            startLoadMore();
                        }
                        smoothScrollBack(final_height);
                    }
                    break;
            }
            return false;
        });
    }

    private synchronized void setPullUpState(boolean isTrue) {
        recordPullUp = isTrue;
    }

    private void setupScrollListener() {
        // Attaches a footer that was passed to setLoadMoreView before the content child was known.
        if (footerView != null) {
            addFooterToContent(footerView);
        }

        if (contentView instanceof ListView || contentView instanceof GridView) {//gridview listview
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(view, scrollState);
                    }
                    // Auto load is tried when scrolling stops or a fling starts at the end, not on
                    // every onScroll call.
                    if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isAtEnd) {
                        if (loadMode == LoadMode.LOAD_AUTO) {
                            tryAutoLoadMore();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (onScrollListener != null) {
                        onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    // reached the bottom
                    if ((firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
                        // The test stops one short of the total, which counts the footer row:
                        // first 10, visible 8, total 19 gives 18 >= 18, so the end is reached
                        // while the footer is still just off screen.
                        isAtEnd = true;
                    } else {
                        isAtEnd = false;
                    }
                }
            });
        } else if (contentView instanceof RecyclerView) {

            ((RecyclerView) contentView).a(new LoadMoreScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (onRecyclerScrollListener != null) {
                        onRecyclerScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // Each scroll clears the flag before the base class runs, so it ends up true
                    // only if onReachBottom is called again afterwards.
                    isAtEnd = false;
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (onRecyclerScrollListener != null) {
                        onRecyclerScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onReachBottom(View view) {
                    // Marks the end so a pull-up can begin, and loads at once in LOAD_AUTO.
                    isAtEnd = true;
                    if (loadMode == LoadMode.LOAD_AUTO) {
                        tryAutoLoadMore();
                    }
                }
            });
        }
    }

    private void startLoadMore() {
        if (loading) {
            return;
        }
        // With hasMore false, the load goes ahead only if the last load succeeded and
        // autoLoadPending is true; hasMore starts false, so until loadMoreFinish reports more
        // data, that second condition decides.
        if (!hasMore && (!loadSuccess || !autoLoadPending)) {
            return;
        }
        loading = true;
        if (loadMoreUIHandler != null) {
            // LOAD_TOUCH shows its loading state through a different handler call than the other
            // modes.
            if (loadMode == LoadMode.LOAD_TOUCH) {
                loadMoreUIHandler.d();
            } else {
                loadMoreUIHandler.a();
            }
        }

        if (loadMoreListener != null) {
            // The listener must answer with loadMoreFinish or loadMoreError; otherwise loading
            // stays true and blocks every later load.
            loadMoreListener.onLoadMore(this);
        }
    }

    private void tryAutoLoadMore() {
        if (!loadError) {
            if (loadMode == LoadMode.LOAD_AUTO) {
                startLoadMore();
            } else if (hasMore) {
                loadMoreUIHandler.b();
            }
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onRecyclerScrollListener = onScrollListener;
    }

    @Override
    public void setLoadMoreView(View footerView) {
        // Before inflation the footer is only stored; setupScrollListener attaches it once the
        // content child exists.
        if (this.contentView == null) {
            this.footerView = footerView;
        } else {
            // Detaches a different previous footer so the list does not hold two.
            if (this.footerView != null && this.footerView != footerView) {
                removeFooterFromContent(this.footerView);
            }
            // Sizes the footer to its resting offset before adding it.
            applyFooterHeight(footerView, footerOffset);

            this.footerView = footerView;
            // A click starts a load in any mode; startLoadMore still applies its own guards.
            this.footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
            addFooterToContent(footerView);
        }
    }

    private void applyFooterHeight(View footerView, int height) {
        if (contentView != null) {
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            // With no params yet, creates params of the content view's own type, full width and
            // the given height.
            if (layoutParams == null) {
                if (contentView instanceof ListView) {
                    layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
                } else if (contentView instanceof GridViewWithHeaderAndFooter) {
                    layoutParams = new PtrFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                } else if (contentView instanceof RecyclerView) {
                    layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height);
                }
            } else {
                layoutParams.height = height;
            }
            footerView.setLayoutParams(layoutParams);
            footerView.invalidate();
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        // Rejected because the footer view is taken from the handler.
        if (loadMoreUIHandler == null) {
            throw new NullPointerException("LoadMoreUIHandler is null");
        }
        this.loadMoreUIHandler = loadMoreUIHandler;
        // Measures and attaches the handler's footer, then shows the state for the current mode.
        setFooterView(loadMoreUIHandler.getFooterView());
        updateLoadMoreUI();
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    @Override
    public void loadMoreFinish(boolean success, boolean hasMore) {
        // Resets the error and gesture state so the next auto load or pull-up can start.
        loadError = false;
        loadSuccess = success;
        loading = false;
        this.hasMore = hasMore;
        recordPullUp = false;
        // Shows the footer that setFooterView hid.
        footerView.setVisibility(View.VISIBLE);
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.a(success, hasMore, loadMode);
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            // In LOAD_TOUCH the footer was held at full height during the load and now shrinks to
            // 0.
            smoothScrollBack(0);
        }
    }

    @Override
    public void loadMoreError(int code, String msg) {
        // loadSuccess and hasMore keep their previous values; only the error flag changes.
        loading = false;
        loadError = true;
        recordPullUp = false;
        this.footerView.setVisibility(View.VISIBLE);
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.a(code, msg, loadMode);
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            smoothScrollBack(0);
        }
    }

    public void refreshAndLoadMoreFinish(boolean success, boolean hasMore) {
        // Ends the base layout's header refresh and the footer load in one call.
        refreshComplete();
        loadMoreFinish(success, hasMore);
    }

    public boolean isLoading() {
        return loading;
    }

    private void smoothScrollBack(int final_position) {
        // No animation when the footer is already at or below the target.
        if (footerView.getLayoutParams().height > final_position) {
            if (scrollExecutor != null && !scrollExecutor.isShutdown()) {
                // Ends the previous timer; messages it already queued fail the token check in
                // scrollHandler.
                scrollExecutor.shutdown();
            }
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            scrollExecutor = executor;
            // The timer thread only posts messages carrying its own executor; all view changes
            // happen in scrollHandler on the view's thread.
            executor.scheduleAtFixedRate(() ->
                    scrollHandler.obtainMessage(SCROLL_TO_POSITION, final_position, -1, executor).sendToTarget(), 0L, SCROLL_PERIOD_NANOS, TimeUnit.NANOSECONDS);
        }
    }

    private void addFooterToContent(View v) {
        // Content views other than these three get no footer attached.
        if (contentView != null) {
            if (contentView instanceof ListView) {
                ((ListView) contentView).addFooterView(v);
            } else if (contentView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) contentView).addFooterView(v);
            } else if (contentView instanceof XRecyclerView) {
                ((XRecyclerView) contentView).q(v);
            }
        }
    }

    private void removeFooterFromContent(View v) {
        if (contentView != null) {
            if (contentView instanceof ListView) {
                ((ListView) contentView).removeFooterView(v);
            } else if (contentView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) contentView).removeFooterView(v);
            } else if (contentView instanceof XRecyclerView) {
                ((XRecyclerView) contentView).r(v);
            }
        }
    }

    private View findContentView() {
        // Runs in onFinishInflate before initHeader sets the header, so it sees only the inflated
        // children.
        View contentView = getChildAt(0);
        return contentView;
    }


    public enum LoadMode {
        LOAD_AUTO,
        LOAD_CLICK,
        LOAD_TOUCH;

        /**
         * Any value other than 1, 2 or 3 returns null.
         */
        public static LoadMode getLoadMode(int value) {
            LoadMode mode = null;
            if (value == 1) {
                mode = LOAD_AUTO;
            } else if (value == 2) {
                mode = LOAD_CLICK;
            } else if (value == 3) {
                mode = LOAD_TOUCH;
            }
            return mode;
        }
    }
}
