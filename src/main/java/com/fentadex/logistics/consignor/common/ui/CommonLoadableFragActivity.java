package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

/**
 * Base for list screens. Pull-to-refresh and load-more from LoadableListView each start a
 * background task.
 */
public abstract class CommonLoadableFragActivity extends FragmentActivity implements
        LoadableListView.LoadMoreListener, LoadableListView.OnRefreshListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogisticsConsignorApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogisticsConsignorApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onLoadMore() {
        startLoadMore();
    }

    private void startLoadMore() {
        // Each load-more event starts a new task.
        new CommonLoadMoreTask(this, this).execute();
    }

    @Override
    public void onRefresh() {
        startRefresh();
    }

    private void startRefresh() {
        new CommonRefreshTask(this, this).execute();
    }

    /**
     * Both loaders return an int and may throw. Subclasses implement them, and the load tasks run
     * them: the refresh task the first page, the load-more task the next page.
     */
    protected abstract int loadFirstPageInBackground() throws Exception;

    protected abstract int loadNextPageInBackground() throws Exception;

    /**
     * Called when a load fails.
     */
    protected abstract void onLoadFailed();

    /**
     * Called when a load reports its start.
     */
    protected abstract void onLoadStart();

    /**
     * Called after a load, to show whether more pages follow.
     */
    protected abstract void updateLoadState();
}
