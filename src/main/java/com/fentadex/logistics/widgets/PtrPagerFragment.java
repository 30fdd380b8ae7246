/*
 * Base fragment for a pull-to-refresh list that fetches pages on a background thread and applies
 * the results on the main thread. Pull gestures call onRefresh or onLoadMore, which queue
 * refreshTask or loadMoreTask on a single-thread executor. Each task calls the subclass's
 * onRequest with the list's current first and last items, then posts stop-loading and result
 * messages to uiHandler. The handler replaces, appends or clears the adapter data under dataLock
 * and switches pull-to-load on or off from the hasMore value carried in arg1. Subclasses supply
 * the adapter and the request, and may hook into view creation and error display.
 */
package com.fentadex.logistics.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import com.fentadex.logistics.consignor.R;
import model.BaseResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * a listview pager fragment
 *
 */
public abstract class PtrPagerFragment<D, RES extends PtrPagerFragment.PageResult<D>, ADPT extends BaseListAdapter<D>>
        extends io.PageFragment implements PtrLayout.PtrListener {

    /**
     * Source-only marker for request type values; the values passed are those in RequestTypes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {}

    public interface RequestTypes {
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }

    /**
     * pull to refresh view
     */
    private PtrLayout ptrLayout;
    private ADPT dataAdapter;
    private XwEmptyLayout emptyLayout;
    private LoadingDialog progressDialog;
    /**
     * Guards the adapter data, which the main thread changes while the worker thread reads its
     * first and last items.
     */
    private final Object dataLock = new Object();

    /**
     * Message codes for uiHandler. WHAT_NO_MORE has no case of its own, so such a message only
     * updates the load-more switch.
     */
    private static final int WHAT_REFRESH = 1;
    private static final int WHAT_LOADMORE = 2;
    private static final int WHAT_EMPTY = 3;
    private static final int WHAT_NO_MORE = 4;
    private static final int WHAT_ERROR = 5;
    private static final int WHAT_STOP_REFRESH = 6;
    private static final int WHAT_STOP_LOADMORE = 7;

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached, or while its activity is
            // finishing, are dropped, including those from a request still running after
            // onDestroy.
            if (isActive()) {
                int arg1 = msg.arg1;
                switch (msg.what) {
                    case WHAT_REFRESH:
                        hideEmpty();
                        List<D> newDatas = (List<D>) msg.obj;
                        synchronized (dataLock) {
                            getDataAdapter().setDatas(newDatas);
                        }
                        // Positions below 20 scroll smoothly to the top; from 20 on, the list
                        // jumps there directly.
                        if (ptrLayout.getFirstVisiblePosition() < 20) {
                            ptrLayout.smoothScrollToTop();
                        } else {
                            ptrLayout.scrollToTop();
                        }
                        break;
                    case WHAT_LOADMORE:
                        hideEmpty();
                        List<D> moreDatas = (List<D>) msg.obj;
                        synchronized (dataLock) {
                            getDataAdapter().append(moreDatas);
                            getDataAdapter().notifyDataSetChanged();
                        }
                        break;
                    case WHAT_EMPTY:
                        synchronized (dataLock) {
                            getDataAdapter().clear();
                            getDataAdapter().notifyDataSetChanged();
                        }
                        showEmpty();
                        break;

                    case WHAT_ERROR:
                        onRequestError(msg.arg2, (PageResult) msg.obj);
                        break;
                    case WHAT_STOP_REFRESH:
                        stopRefreshing();
                        break;
                    case WHAT_STOP_LOADMORE:
                        stopLoadMore();
                        break;

                }
                // arg1 carries hasMore, or -1 after an error, which leaves load-more as it is. A
                // positive value enables load-more unless disableLoadMore has cleared
                // loadMoreEnable, and zero or less disables it: hasMore 1 re-enables pulling and 0
                // stops it.
                if (arg1 != -1 && msg.what != WHAT_STOP_REFRESH && msg.what != WHAT_STOP_LOADMORE) {
                    if (arg1 > 0) {
                        ptrLayout.setPullLoadEnable(loadMoreEnable);
                    } else {
                        ptrLayout.setPullLoadEnable(false);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeViewCreated(inflater, container, savedInstanceState);
        // inflate view
        View view = inflater.inflate(R.layout.fragment_ptrlist_page, container, false);
        ptrLayout = (PtrLayout) view.findViewById(R.id.ptr_order);
        emptyLayout = (XwEmptyLayout) view.findViewById(R.id.empty_order);
        onFindEmptyLayout(emptyLayout);
        ptrLayout.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more data.
        ptrLayout.setPullLoadEnable(false);
        ptrLayout.setPtrListener(this);
        dataAdapter = onCreateDataAdapter();
        ptrLayout.setAdapter(dataAdapter);
        afterViewCreated(view, inflater, container, savedInstanceState);
        return view;
    }

    protected void onFindEmptyLayout(XwEmptyLayout emptyLayout) {

    }

    public void beforeViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public void afterViewCreated(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }



    public XwEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public PtrLayout getRefreshView() {
        return ptrLayout;
    }

    public XListView getXListView() {
        return ptrLayout.getXListView();
    }

    public void startRefreshing() {
        startRefreshing(0);
    }

    /**
     * Posts only the refresh animation; it does not start a request on its own.
     */
    public void startRefreshing(int delay) {
        if (ptrLayout != null && isActive()) {
            ptrLayout.postDelayed(loading, delay);
        }
    }

    public void stopRefreshing() {
        if (ptrLayout != null && isActive()) {
            ptrLayout.stopRefresh();
        }
    }

    public void stopLoadMore() {
        if (ptrLayout != null && isActive()) {
            ptrLayout.stopLoadMore();
        }

    }

    /**
     * Shows the refresh animation and queues the refresh request.
     */
    public void loadFirstPage() {
        startRefreshing();
        onRefresh(ptrLayout);
    }

    @Override
    public void onPresent() {

    }

    public void showEmpty() {
        ptrLayout.setEmptyView(emptyLayout);
    }

    public void hideEmpty() {

    }


    /**
     * 显示加载动画
     */
    private Runnable loading = new Runnable() {
        // Runs on the UI thread because it is posted through ptrLayout.postDelayed.
        @Override
        public void run() {
            // show loading
            ptrLayout.autoRefresh();
        }
    };

    @Override
    public void onFirstLoaded() {
        loadFirstPage();
    }

    /*================= task===============*/

    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * The executor has no core threads, at most one thread and an unbounded queue, so requests run
     * one at a time in submission order and a refresh never overlaps a load-more.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Drops one queued load-more so it cannot append to the list this refresh is about to
            // replace; a load-more that is already running is not stopped.
            executor.getQueue().remove(loadMoreTask);
            RES result = onRequest(RequestTypes.REFRESH, firstElement(), lastElement());
            // Both stop messages are posted before the result, and the main looper handles them
            // first in, first out, so the spinners stop before the data is applied.
            uiHandler.sendEmptyMessage(WHAT_STOP_REFRESH);
            Message msg = Message.obtain();
            // A result code of 1 counts as success. Any other code, or a null result, becomes
            // WHAT_ERROR with arg2 naming the request type.
            if (result != null && result.getResult() == 1) {
                List<D> datas = result.getItems();
                msg.arg1 = result.hasMore();
                if (datas != null && datas.size() > 0) {
                    msg.what = WHAT_REFRESH;
                    msg.obj = datas;
                } else {
                    // A successful refresh with no items clears the adapter and shows the empty
                    // view.
                    msg.what = WHAT_EMPTY;
                    msg.obj = null;
                }
            } else {
                msg.what = WHAT_ERROR;
                msg.arg1 = -1;
                msg.arg2 = RequestTypes.REFRESH;
                msg.obj = result;
            }
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            uiHandler.sendMessage(msg);
        }
    };

    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            RES result = onRequest(RequestTypes.LOAD_MORE, firstElement(), lastElement());
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            Message msg = Message.obtain();
            if (result != null && result.getResult() == 1) {
                List<D> datas = result.getItems();
                msg.arg1 = result.hasMore();
                if (datas != null && datas.size() > 0) {
                    msg.what = WHAT_LOADMORE;
                    msg.obj = datas;
                } else {
                    // An empty list forces arg1 to 0 so load-more is turned off; a null list keeps
                    // the server's hasMore.
                    if (datas != null && datas.size() == 0) {
                        msg.arg1 = 0;
                    }
                    msg.what = WHAT_NO_MORE;
                    msg.obj = null;
                }
            } else {
                msg.what = WHAT_ERROR;
                msg.arg1 = -1;
                msg.arg2 = RequestTypes.LOAD_MORE;
                msg.obj = result;
            }
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Called on the executor thread. first and last are null when the adapter has no items, and a
     * null return is handled as an error.
     */
    @WorkerThread
    protected abstract RES onRequest(@ReqType int queryType, @Nullable D first, @Nullable D last);

    protected abstract ADPT onCreateDataAdapter();

    public void refreshData() {
        onRefresh(ptrLayout);
    }

    /**
     * Called by PtrLayout on a pull gesture, and also by refreshData and loadFirstPage.
     */
    @Override
    public void onRefresh(View pull) {
        executor.execute(refreshTask);
    }

    @Override
    public void onLoadMore(View pull) {
        executor.execute(loadMoreTask);
    }

    public ADPT getDataAdapter() {
        return dataAdapter;
    }

    /**
     * Returns null when the adapter is not yet created or is empty, so the first page request has
     * no anchor item.
     */
    @Nullable
    protected D firstElement() {
        synchronized (dataLock) {
            return getDataAdapter() != null && getDataAdapter().getCount() > 0 ? getDataAdapter().getDatas().get(0) : null;
        }
    }

    @Nullable
    protected D lastElement() {
        synchronized (dataLock) {
            return getDataAdapter() != null && getDataAdapter().getCount() > 0 ? getDataAdapter().getDatas().get(getDataAdapter().getCount() - 1) : null;
        }
    }

    /*================== response================*/

    protected void disableLoadMore() {
        // The cleared flag outlasts later responses: after this call, a positive hasMore no longer
        // turns load-more back on.
        loadMoreEnable = false;
        ptrLayout.setPullLoadEnable(false);
    }

    /**
     * Runs on the main thread from uiHandler. error is null when onRequest returned null; then, as
     * with an empty error message, a fixed fallback text is shown.
     */
    @MainThread
    protected void onRequestError(int type, BaseResponse error) {
        String toastText = error != null && !TextUtils.isEmpty(error.getErrorMsg()) ?
                error.getErrorMsg() :
                "数据获取失败，请稍后再试";
        ToastUtil.showToast(getActivity(), toastText);
    }

    /**
     * The response shape onRequest must return: getResult() of 1 means success, getItems() is the
     * page, and hasMore() above 0 allows further loading.
     */
    public static abstract class PageResult<D> extends BaseResponse {
        public abstract List<D> getItems();

        public abstract int hasMore();
    }

    private boolean loadMoreEnable = true;

    //======================clear==================//

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the queued requests; a request that is already running still finishes.
        executor.getQueue().clear();
    }

    public void showLoading(boolean cancelable) {
        // The dialog is built once and reused, and its cancelability is updated on every call.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        if (isActive()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && isActive()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True only while the fragment is attached to an activity that is not finishing.
     */
    public boolean isActive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }
}
