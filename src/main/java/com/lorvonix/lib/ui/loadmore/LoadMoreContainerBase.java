/*
 * Wraps the first child list (a ListView, a GridView, a header/footer grid or a RecyclerView) in a
 * vertical layout and drives paging through a footer view. After inflation it takes that child,
 * hooks scroll callbacks that keep an at-end flag, adds a default footer measured for its natural
 * height, and installs a touch listener that stretches the footer when the user drags upward at
 * the end. Reaching the end, clicking the footer or pulling far enough calls startLoading, which
 * notifies the UI handler and the load listener. The caller reports back through onLoadFinished or
 * onLoadError, which clear the loading flag. In touch mode a scheduled task posts messages to a
 * Handler that shrink the footer one pixel per tick back to its resting height.
 */
package com.lorvonix.lib.ui.loadmore;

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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshDefaultFooter;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import scroll.LoadMoreScrollListener;

public class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {
	private final String TAG = "LoadMoreContainerBase";
	// 底部更多布局位置偏移
	private int footerOffset = 0;
	// 默认加载模式
	private static final int DEFAULT_LOAD_MODE = 1;
	/**
	 * Receives the pull, loading and wait-to-load callbacks; setFooterView points it at the footer
	 * itself.
	 */
	private LoadMoreUIHandler uiHandler;

	private View loadMoreView;
	private View contentView;
	private LoadMoreListener loadMoreListener;
	private boolean loading;
	/**
	 * Starts false, so no load begins until onLoadFinished reports more data, unless canLoadMore
	 * and hasPendingLoad are both true.
	 */
	private boolean hasMoreData = false;
	private boolean hasLoadError = false;
	private boolean canLoadMore = true;
	private boolean hasPendingLoad = false;
	/**
	 * Written by the scroll callbacks and read by the touch listener to decide when a pull-up may
	 * start recording.
	 */
	private boolean atEnd = false;

	public LoadMoreContainerBase(Context context) {
		this(context, null);
	}

	/**
	 * 加载方式 1、AUTO 滑动到底部自动加载 2、CLICK 点击加载
	 */
	private LoadMode loadMode;

	public LoadMoreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
		// The attribute defaults to 1, which getLoadMode maps to LOAD_AUTO; a value outside 1 to 3
		// gives null, which matches none of the mode checks.
		setLoadMode(LoadMode.getLoadMode(a.getInt(R.styleable.ui_common_load_more_loadMode, DEFAULT_LOAD_MODE)));
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// contentView must be set first, because setLoadMoreView and updateFooterLayout only store
		// or skip work while it is null.
		contentView = getContentView();
		// Runs before the default footer exists, so its addFooter call only covers a footer set
		// before inflation finished; the default footer is added by setLoadMoreView.
		attachScrollListener();
		addDefaultFooter();
		attachTouchListener();
	}

	private void addDefaultFooter() {
		PullToRefreshDefaultFooter footer = new PullToRefreshDefaultFooter(getContext());
		setFooterView(footer);
	}

	public void setFooterView(View footer) {
		if (footer != null) {
			// Unspecified specs let the footer report its natural height, which becomes
			// footerHeight, the full size used by the pull and animation code.
			footer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			footerHeight = footer.getMeasuredHeight();
			updateFooterOffset();
			footer.setVisibility(View.GONE);
			setLoadMoreView(footer);
			// The footer must implement LoadMoreUIHandler or this cast throws ClassCastException.
			setLoadMoreUIHandler((LoadMoreUIHandler) footer);
		}
	}

	/**
	 * 设置加载方式
	 */
	public void setLoadMode(LoadMode loadMode) {
		this.loadMode = loadMode;
		// The resting offset depends on the mode, so it is recomputed whenever the mode changes.
		updateFooterOffset();
	}

	private void updateFooterOffset() {
		// With footerHeight 120 the footer rests at 0 in touch mode, where it only grows while
		// dragged, and at 120 in the other modes.
		if (loadMode == LoadMode.LOAD_TOUCH) {
			footerOffset = 0;
		} else {
			footerOffset = footerHeight;
		}
	}

	private void attachTouchListener() {
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					Log.d(TAG, "isRecordPullUp =" + isRecordPullUp + " mIsEnd = " + atEnd);
					// 已滚动到底部且尚未记录上拉时，记录上拉起点
					if (!isRecordPullUp && atEnd) {
						Log.d(TAG, "lastItemIndex == getCount() set isRecordPullUp=true");
						startPullUpY = (int) ev.getY();
						isRecordPullUp = true;
					}

					if (!isRecordPullUp) {
						Log.d(TAG, "ACTION_MOVE it's not in pull down state or pull up state, break");
						break;
					}

					if (isRecordPullUp) {
						int tempY = (int) ev.getY();
						// Positive when the finger moves up; from 800 to 700, moveY is 100 and the
						// footer grows by 50 under PULL_RATIO.
						int moveY = startPullUpY - tempY;
						// A downward move stops recording, so the next move at the end records a
						// fresh start point.
						if (moveY < 0) {
							setPullUpState(false);
							return false;
						}

						uiHandler.onPullUp(moveY * PULL_RATIO, footerHeight);

						Log.d(TAG, "tempY=" + tempY);
						Log.d(TAG, "startPullUpY=" + startPullUpY);
						Log.d(TAG, "moveY=" + moveY);
						// The base height is the resting offset only when idle with more data;
						// while loading or out of data the footer counts as fully shown, so with
						// footerHeight 120 and moveY 100 the height is 50 or 170 in touch mode.
						int offset = !loading && hasMoreData ? footerOffset : footerHeight;
						updateFooterLayout(loadMoreView, offset + (int) (moveY * PULL_RATIO));
						loadMoreView.invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 还原标志
					if (!isRecordPullUp) {
						Log.d(TAG, "ACTION_UP it's not in pull down state or pull up state, break");
						break;
					}
					if (isRecordPullUp) {
						Log.d(TAG, "isRecordPullUp=" + isRecordPullUp);
						int endY = (int) ev.getY();
						// With footerHeight 120, a drag from 800 to 540 gives 130, which reaches
						// 120, so touch mode starts a load and the footer settles at 120 instead
						// of 0.
						float moveScaleY = (startPullUpY - endY) * PULL_RATIO;
						int durationHeight = 0;
						if (moveScaleY >= footerHeight && loadMode == LoadMode.LOAD_TOUCH) {
							// 开始刷新
							Log.d(TAG, "refresh ......,footerHeight=" + footerHeight + ",moveY=" + moveScaleY);
							durationHeight = footerHeight;
							startLoading();
						}

						// Does nothing unless the current footer height is above the target.
						scheduleHeightAnimation(durationHeight);
						// isRecordPullUp is true here, so this clears it for the next gesture.
						setPullUpState(!isRecordPullUp);
					}
				default:
					break;
				}
				// Returning false leaves the touch to the list, so normal scrolling still happens.
				return false;
			}
		});

	}

	private int startPullUpY;
	private boolean isRecordPullUp;
	private final static float PULL_RATIO = 0.5f;

	synchronized private void setPullUpState(boolean value) {
		isRecordPullUp = value;
	}

	private void attachScrollListener() {
		if (loadMoreView != null) {
			addFooter(loadMoreView);
		}
		
		if (contentView instanceof ListView || contentView instanceof GridView) {
			((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollListener != null) {
						scrollListener.onScrollStateChanged(view, scrollState);
					}

					// Touch mode is left out because it loads only through the pull gesture.
					if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) && atEnd
							&& (loadMode == LoadMode.LOAD_AUTO || loadMode == LoadMode.LOAD_CLICK)) {
						tryAutoLoad();
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (scrollListener != null) {
						scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}

					// With first 40, visible 9 and total 50, 49 >= 49 marks the end, one item
					// before the last is fully reached.
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
						atEnd = true;
					} else {
						atEnd = false;
					}
				}
			});


		}
		else if (contentView instanceof RecyclerView) {
			((RecyclerView) contentView).a(new LoadMoreScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					if (recyclerScrollListener!=null){
						recyclerScrollListener.onScrolled(recyclerView,dx,dy);
					}
					// Each scroll clears atEnd before delegating to the superclass; only
					// onBottomReached sets it again.
					atEnd = false;
					super.onScrolled(recyclerView, dx, dy);
				}

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

					if (recyclerScrollListener!=null){
						recyclerScrollListener.onScrollStateChanged(recyclerView,newState);
					}
					super.onScrollStateChanged(recyclerView, newState);
				}

				@Override
				public void onBottomReached(View v) {
					atEnd = true;
					if (loadMode == LoadMode.LOAD_AUTO || loadMode == LoadMode.LOAD_CLICK) {
						tryAutoLoad();
					}

				}
			});
		}
	}

	private void startLoading() {
		// Blocks overlapping loads; loading stays true until onLoadFinished or onLoadError.
		if (!loading && (hasMoreData || (canLoadMore && hasPendingLoad))) {
			loading = true;

			if (uiHandler != null) {
				uiHandler.onLoading();
			}

			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore(this);
			}
		}
	}

	private void tryAutoLoad() {
		// After an error, scrolling no longer loads, but a footer click or a touch-mode pull calls
		// startLoading directly and can still retry.
		if (hasLoadError) {
			return;
		}
		if (loadMode == LoadMode.LOAD_AUTO) {
			startLoading();
		} else if (hasMoreData) {
			uiHandler.onWaitToLoadMore();
		}
	}

	private AbsListView.OnScrollListener scrollListener;

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	private RecyclerView.OnScrollListener recyclerScrollListener;

	@Override
	public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
		recyclerScrollListener = onScrollListener;
	}

	@Override
	public void setLoadMoreView(View loadMoreView) {
		// Before inflation finishes the view is only stored; attachScrollListener adds it later.
		if (contentView == null) {
			this.loadMoreView = loadMoreView;
			return;
		}
		// Replacing the footer detaches the old one from the list first.
		if (this.loadMoreView != null && this.loadMoreView != loadMoreView) {
			removeFooter(this.loadMoreView);
		}
		// Sized to the resting offset for the current mode.
		updateFooterLayout(loadMoreView, footerOffset);
		this.loadMoreView = loadMoreView;
		this.loadMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoading();
			}
		});
		addFooter(loadMoreView);
	}

	private void updateFooterLayout(View footer, int d) {
		if (contentView != null) {
			ViewGroup.LayoutParams lp = footer.getLayoutParams();
			if (lp == null) {
				// Each container needs its own LayoutParams type. Other containers, such as a plain
				// GridView or RecyclerView, hold no footer, but the footer still gets plain params.
				if (contentView instanceof ListView) {
					lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, d);
				}
				// Support GridView
				else if (contentView instanceof GridViewWithHeaderAndFooter) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, d);
				}
				else if (contentView instanceof XRecyclerView){
					lp = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, d);
				}
				else {
					lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, d);
				}
			} else {
				// Existing params are reused and only their height changes.
				lp.height = d;
			}
			footer.setLayoutParams(lp);
			footer.invalidate();
		}
	}

	@Override
	public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
		this.uiHandler = loadMoreUIHandler;
	}

	@Override
	public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	// 参数 hasMoreData 标识是否还有更多数据可以加载
	@Override
	public void onLoadFinished(boolean canLoadMore, boolean hasMoreData) {
		// Clears the error so scroll-triggered loads resume.
		hasLoadError = false;

		this.canLoadMore = canLoadMore;
		loading = false;
		this.hasMoreData = hasMoreData;
		if (uiHandler != null) {
		}

		// In touch mode the footer animates from its pulled height back to its resting height.
		if (loadMode == LoadMode.LOAD_TOUCH) {
			scheduleHeightAnimation(0);
		}
	}

	@Override
	public void onLoadError(final int errorCode, final String errorMessage) {
		loading = false;
		hasLoadError = true;
		if (uiHandler != null) {
		}

		if (loadMode == LoadMode.LOAD_TOUCH) {
			scheduleHeightAnimation(0);
		}
	}

	/**
	 * View高度应该与目标高度一致
	 */
	private void scheduleHeightAnimation(final int targetHeight) {
		// Any earlier scheduler is shut down first, so only one task sends ticks.
		if (loadMoreView.getLayoutParams().height > targetHeight) {
			if (scheduler != null && !scheduler.isShutdown()) {

				scheduler.shutdown();
			}
			scheduler = Executors.newScheduledThreadPool(1);
			scheduler.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					messageHandler.obtainMessage(MSG_UPDATE_HEIGHT, targetHeight, -1).sendToTarget();
				}
			}, 0, SCROLL_PERIOD_NANOS, TimeUnit.NANOSECONDS);
		}
	}

	private ScheduledExecutorService scheduler;
	/**
	 * 500,000 ns is half a millisecond per tick and each tick removes one pixel, so 100 pixels
	 * take about 50 ms if the handler keeps up.
	 */
	private static final int SCROLL_PERIOD_NANOS = 500 * 1000;
	private static final int MSG_UPDATE_HEIGHT = 2;
	private int footerHeight;

	@SuppressLint("HandlerLeak")
	// 此处有泄漏的风险
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// AUTO SMOOTH SCROLL TO TARGET
			case MSG_UPDATE_HEIGHT: {
				// The resting offset is added to the requested target; in touch mode with target
				// 120 a footer at 130 shrinks to 120 and stops.
				int targetHeight = msg.arg1 + footerOffset;
				ViewGroup.LayoutParams lp = loadMoreView.getLayoutParams();
				lp.height--;
				if (lp.height <= targetHeight) {
					lp.height = targetHeight;
				}
				System.out.println(lp.height + "," + targetHeight);
				loadMoreView.setLayoutParams(lp);
				loadMoreView.invalidate();
				// Messages already queued after shutdown only set the height to the target again.
				if (lp.height <= targetHeight) {
					scheduler.shutdownNow();
				}
			}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 添加底部 Footer
	 * 
	 * @param view
	 */
	private void addFooter(View view) {
		// Only these three list types take footers; for any other content view the footer is not
		// attached.
		if (contentView != null) {
			if (contentView instanceof ListView) {
				((ListView) contentView).addFooterView(view);
			}
			// Support GridView
			else if (contentView instanceof GridViewWithHeaderAndFooter) {
				((GridViewWithHeaderAndFooter) contentView).addFooterView(view);
			}
			else if (contentView instanceof XRecyclerView){
				((XRecyclerView) contentView).addFooterView(view);
			}
		}
	}

	private void removeFooter(View view) {
		if (contentView != null) {
			if (contentView instanceof ListView) {
				((ListView) contentView).removeFooterView(view);
			}
			// Support GridView
			else if (contentView instanceof GridViewWithHeaderAndFooter) {
				((GridViewWithHeaderAndFooter) contentView).removeFooterView(view);
			}
			else if (contentView instanceof XRecyclerView){
				((XRecyclerView) contentView).removeFooterView(view);
			}
		}
	}

	private View getContentView() {
		// The list must be the first child in the layout.
		return getChildAt(0);
	}

	public enum LoadMode {
		LOAD_AUTO, LOAD_CLICK, LOAD_TOUCH;

		public static LoadMode getLoadMode(int value) {
			if (value == 1) {
				return LOAD_AUTO;
			} else if (value == 2) {
				return LOAD_CLICK;
			} else if (value == 3) {
				return LOAD_TOUCH;
			}
			return null;
		}
	}

}
