/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. The header is measured
 * once and hidden above the list by a negative top padding equal to its height. onTouchEvent
 * tracks how far the finger has moved down from startY while the first row is on screen, moves the
 * header through its states and uncovers half the drag distance. Letting go past the threshold
 * starts a refresh: the footer is hidden, lastLoadCount is reset and the OnRefreshListener is
 * called, and the header stays pinned until the caller calls onRefreshComplete. With auto load on,
 * a move that shows the bottom of the last row schedules loadMore one second later.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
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

import app.util2.LogUtils;
import app.util4.DateTimeHelper;
import com.fentadex.logistics.consignor.R;

public class LoadableListView extends ListView implements AbsListView.OnScrollListener {

	// callbacks for loading more items and for pull-to-refresh
	public interface LoadMoreListener {
		void onLoadMore();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Footer states passed to setFooterState.
	 */
	public static final int STATE_LOAD_MORE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_HIDDEN = 2; // Hides the more button.
	public static final int STATE_NO_MORE = 3;

	LoadMoreListener footListener;
	private OnRefreshListener headerListener;

	/**
	 * Adapter row count at the last automatic load. A new automatic load fires only when the count
	 * has grown past it. Refreshing and detaching reset it to 0.
	 */
	protected int lastLoadCount;

	/**
	 * Kept current by onScroll. A value of 0 means the top row is showing, which is required
	 * before a pull can be tracked.
	 */
	private int firstVisibleItem;
	private boolean isTouching;
	private int startY;
	private int headHeight;

	private View loadMoreView;
	private View footProgressBar;
	private TextView footText;
	private View headView;
	private View headProgress;
	private ImageView headArrow;
	private TextView headTipsText;
	private TextView headLastUpdatedText;

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	private Handler handler = new Handler();
	private boolean autoLoadMore = false;

	private String lastUpdateTime;
	
	private static final int LOAD_MORE_THRESHOLD = 2;

	/**
	 * HEAD_PULL is set once the drag has passed the threshold, so releasing will refresh.
	 * HEAD_RELEASE means the header is dragged down but short of the threshold. HEAD_DONE is
	 * collapsed, and HEAD_REFRESHING stays pinned until onRefreshComplete.
	 */
	private static final int HEAD_PULL = 0;
	private static final int HEAD_RELEASE = 1;
	private static final int HEAD_REFRESHING = 2;
	private static final int HEAD_DONE = 3;

	private int headState = HEAD_DONE;
	/**
	 * Set when the drag crosses into HEAD_PULL. updateHeaderView clears it after it plays the
	 * arrow's rotate-back animation once the drag falls below the threshold again.
	 */
	private boolean justRefreshed;

	private LayoutInflater inflater;
	private View footView;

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

	private void initViews() {
		inflater = LayoutInflater.from(getContext());

		footView = inflater.inflate(R.layout.layout_loadable_list_foot, null);
		loadMoreView = footView.findViewById(R.id.ll_foot_loadmore);
		footProgressBar = footView.findViewById(R.id.foot_progress_bar);
		footText = (TextView) footView.findViewById(R.id.tv_text);
		footView.setOnClickListener(new RetryClickListener(this));
		addFooterView(footView);

		headView = inflater.inflate(R.layout.layout_loadable_list_head, null);
		headArrow = (ImageView) headView.findViewById(R.id.iv_head_arrow);
		headProgress = headView.findViewById(R.id.head_progressBar);
		headTipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headLastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header has not been laid out yet, so it is measured by hand to learn its height. A
		// height of 120 gives a top padding of -120, which places the whole header above the list.
		measureHeaderView(headView);
		headHeight = headView.getMeasuredHeight();

		headView.getMeasuredWidth();
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView);

		setOnScrollListener(this);

		// The arrow turns 180 degrees about its centre in 500 ms, and fill-after keeps the final
		// angle until the next animation or clearAnimation.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(500);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(500);
		rotateDownAnimation.setFillAfter(true);

	}

	public void hideFooter() {
		footView.setVisibility(INVISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Returns whether a listener received the call.
	 */
	protected boolean loadMore() {
		LogUtils.logInfo("LoadableListView", "do loadMore in ListView");
		if (footListener != null) {
			footListener.onLoadMore();
			return true;
		} else {

			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.logInfo("LoadableListView", "ACTION_DOWN");
			// The start point is recorded only when the list is at its top, and a second DOWN
			// while already tracking keeps the first start point.
			if (firstVisibleItem == 0 && !isTouching) {
				startY = (int) event.getY();
				isTouching = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtils.logInfo("LoadableListView", "ACTION_MOVE");
			// 往上推的时候 判断是否要加载更多
			if (autoLoadMore && headState != HEAD_REFRESHING) {
				int count = getChildCount();
				int order = 0;
				// On a ListView with header and footer views, getAdapter returns the wrapping
				// adapter, so this count includes those rows. For example, 10 data rows give 12.
				int allCount = getAdapter().getCount()
						+ order;
				int lv = getHeight() - getPaddingBottom();

				View lastVisibleChild = getChildAt(count - 1);
				if (lastVisibleChild == null)
					break;
				final int childBottom = lastVisibleChild.getBottom();

				// pos reaching allCount means the last row is on screen. With first visible 8 and
				// 4 children, pos is 12 = allCount, so a load starts if that child's bottom is
				// inside the padded height and lastLoadCount is below 12.
				int pos = count + getFirstVisiblePosition();
				if (pos >= allCount && childBottom <= lv && lastLoadCount < allCount) {
					setFooterState(STATE_LOADING);
					// Removing the pending runnable first keeps only one delayed load queued. The
					// load runs 1 second later.
					handler.removeCallbacks(delayedLoadRunnable);
					LogUtils.logInfo("LoadableListView", "Here");
					handler.postDelayed(delayedLoadRunnable, 1000);
					lastLoadCount = allCount;
				}
			}
			// 往下拉的时候 判断是否要刷新
			int moveY = (int) event.getY();
			//判断是否要开始记录触摸的进入点
			if (!isTouching && firstVisibleItem == 0) {
				isTouching = true;
				startY = moveY;
			}
			// 正在刷新时不执行
			if (headState != HEAD_REFRESHING && isTouching) {
				if (headState == HEAD_PULL) {
					// The header follows half the finger's travel. With headHeight 120, a 200 px
					// drag gives 100 < 120, so the state drops back to HEAD_RELEASE. An upward or
					// zero drag collapses to HEAD_DONE.
					int distance = moveY - startY;
					if ((distance / 2) < headHeight && distance > 0) {
						headState = HEAD_RELEASE;
						updateHeaderView();
					} else if (moveY - startY <= 0) {
						headState = HEAD_DONE;
						updateHeaderView();
					}
				}
				if (headState == HEAD_RELEASE) {
					int distance = moveY - startY;
					// Once half the drag reaches the header height, for example 240 px with height
					// 120, releasing will refresh.
					if ((distance / 2) >= headHeight) {
						headState = HEAD_PULL;
						justRefreshed = true;
						updateHeaderView();
					} else if (moveY - startY <= 0) {
						headState = HEAD_DONE;
						updateHeaderView();
					}
				}
				// 非完成状态下往回拉 回到RELEASE
				if (headState == HEAD_DONE) {
					if (moveY - startY > 0) {
						headState = HEAD_RELEASE;
						updateHeaderView();
					}
				}
				if (headState == HEAD_RELEASE) {
					// The padding uncovers half the drag. With height 120 and a 100 px drag the
					// padding is -70, so 50 px of the header shows.
					headView.setPadding(0, -1 * headHeight + (moveY - startY) / 2, 0, 0);
					headView.invalidate();
				}
				if (headState == HEAD_PULL) {
					// Past the threshold the padding turns positive, so the header keeps moving
					// down with extra space above it.
					headView.setPadding(0, (moveY - startY) / 2 - headHeight, 0, 0);
					headView.invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (headState != HEAD_REFRESHING) {
				if (headState == HEAD_DONE) {

				}
				// Letting go short of the threshold collapses the header. Letting go past it
				// starts a refresh with the same steps as startRefreshing.
				if (headState == HEAD_RELEASE) {
					headState = HEAD_DONE;
					updateHeaderView();
				}
				if (headState == HEAD_PULL) {
					headState = HEAD_REFRESHING;
					setFooterState(STATE_HIDDEN);
					lastLoadCount = 0;
					updateHeaderView();
					notifyHeaderListener();
				}
			}
			isTouching = false;
			justRefreshed = false;
			break;
		// A cancelled gesture collapses the header unless a refresh is already running.
		case MotionEvent.ACTION_CANCEL:
			if (headState != HEAD_REFRESHING) {
				headState = HEAD_DONE;
				updateHeaderView();
			}
			isTouching = false;
			justRefreshed = false;
			break;
		}
		// Every event is still passed to ListView, so scrolling and item clicks keep working
		// during a pull.
		return super.onTouchEvent(event);
	}

	private Runnable delayedLoadRunnable = new Runnable() {
		public void run() {
			loadMore();
		}
	};

	public void setCanLoadMore(boolean areMoreItems) {
		if (areMoreItems) {
			setFooterState(STATE_LOAD_MORE);
		} else {
			setFooterState(STATE_HIDDEN);
		}
	}

	public void setFooterState(int type) {
		switch (type) {
		case STATE_LOAD_MORE:
			footView.setVisibility(VISIBLE);
			loadMoreView.setVisibility(VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footText.setText(getContext().getString(R.string.load_more));
			break;
		// Leaves loadMoreView's visibility as it was before.
		case STATE_LOADING:
			footView.setVisibility(VISIBLE);
			footProgressBar.setVisibility(View.VISIBLE);
			footText.setText(getContext().getString(R.string.loading));
			break;
		case STATE_HIDDEN:
			footView.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.GONE);
			break;
		case STATE_NO_MORE:
			footView.setVisibility(VISIBLE);
			loadMoreView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footText.setText(getContext().getString(R.string.no_data));
			break;
		}
	}

	/**
	 * Only updates the header's views to match headState, so callers must set headState before
	 * calling it.
	 */
	private void updateHeaderView() {
		switch (headState) {
		case HEAD_PULL:
			headArrow.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.startAnimation(rotateUpAnimation);
			headTipsText.setText(R.string.custom_release_to_refresh);
			break;
		case HEAD_RELEASE:
			headProgress.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.VISIBLE);
			if (justRefreshed) {
				justRefreshed = false;
				headArrow.clearAnimation();
				headArrow.startAnimation(rotateDownAnimation);
				headTipsText.setText(R.string.custom_pull_refresh);
			} else {
				headArrow.setVisibility(View.GONE);
				headTipsText.setText(R.string.custom_pull_refresh);
			}
			break;
		case HEAD_DONE:
			// Collapsing hides the header again with its negative padding and resets the arrow
			// image.
			headView.setPadding(0, -1 * headHeight, 0, 0);
			headView.invalidate();
			headArrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.GONE);
			headArrow.clearAnimation();
			headArrow.setImageResource(R.drawable.list_more_arrow_down);
			headTipsText.setText(R.string.custom_pull_refresh);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case HEAD_REFRESHING:
			// Zero padding pins the whole header in view while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			headView.invalidate();
			headProgress.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);
			headTipsText.setText(R.string.refreshing_and_waiting);
			headLastUpdatedText.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Must be called when the refresh work is done. Until then the state stays HEAD_REFRESHING and
	 * touches do not change the header. The current time is also shown as the last update.
	 */
	public void onRefreshComplete() {
		headState = HEAD_DONE;
		lastUpdateTime = DateTimeHelper.formatWithPattern(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		headLastUpdatedText.setText(getContext().getString(R.string.custom_recently, lastUpdateTime));
		updateHeaderView();
	}
	
	/**
	 * Starts a refresh from code, with the same steps as letting go past the threshold.
	 */
	public void startRefreshing(){
		headState = HEAD_REFRESHING;
		setFooterState(STATE_HIDDEN);
		lastLoadCount = 0;
		updateHeaderView();
		notifyHeaderListener();
	}

	/**
	 * 主动刷新
	 */
	private void notifyHeaderListener() {
		if (headerListener != null) {
			headerListener.onRefresh();
		}
	}

	private void measureHeaderView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null)
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A parent spec of 0 gives no width limit, and WRAP_CONTENT or MATCH_PARENT heights are
		// measured as UNSPECIFIED. Only a fixed positive height is measured exactly.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	public void setIsAutoLoaMore(boolean isAuto) {
		autoLoadMore = isAuto;
	}

	public void setFootViewListener(LoadMoreListener listener) {
		footListener = listener;

	}

	public void setHeaderViewListener(OnRefreshListener listener) {
		headerListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a queued automatic load so loadMore does not run after the list leaves the window.
		handler.removeCallbacks(delayedLoadRunnable);
		// 允许重新附加后再次自动加载
		lastLoadCount = 0;
	}

}
