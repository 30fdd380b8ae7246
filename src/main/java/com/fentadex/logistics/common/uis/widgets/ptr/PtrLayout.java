package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;

/**
 * A list with pull-to-refresh at the top and load-more at the bottom. The listener is told when
 * the user pulls down, and when the list is scrolled to its end while load-more is enabled; the
 * caller ends either state with stopRefresh or stopLoadMore.
 */
public class PtrLayout extends SwipeRefreshLayout {

    public interface PtrListener {
        void onRefresh(View pull);

        void onLoadMore(View pull);
    }

    private XListView listView;
    private TextView footerView;
    private PtrListener ptrListener;
    private boolean pullLoadEnable = false;
    private boolean loadingMore = false;

    public PtrLayout(Context context) {
        this(context, null);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new XListView(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setText("加载更多...");
        footerView.setVisibility(GONE);
        listView.addFooterView(footerView, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ptrListener != null) {
                    ptrListener.onRefresh(PtrLayout.this);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean atEnd = totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (atEnd && pullLoadEnable && !loadingMore && !isRefreshing() && ptrListener != null) {
                    loadingMore = true;
                    ptrListener.onLoadMore(PtrLayout.this);
                }
            }
        });
    }

    public XListView getXListView() {
        return listView;
    }

    public void setPtrListener(PtrListener listener) {
        this.ptrListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnListViewTouchListener(OnTouchListener listener) {
        listView.setOnTouchListener(listener);
    }

    public void addHeader(View header) {
        listView.addHeaderView(header);
    }

    public void addFooter(View footer) {
        listView.addFooterView(footer);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public int getHeaderCount() {
        return listView.getHeaderViewsCount();
    }

    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }

    /**
     * Shows the empty view set by setEmptyView, if any.
     */
    public void showEmptyView() {
        if (listView.getEmptyView() != null) {
            listView.getEmptyView().setVisibility(VISIBLE);
        }
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public boolean isListAtTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    public void smoothScrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Shows the refresh indicator; the caller starts the request itself.
     */
    public void autoRefresh() {
        setRefreshing(true);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }
}
