/*
 * Shows a driver's price records as a paged list with pull-to-refresh and load-more on scroll.
 * onCreate reads the driver id and starts a refresh only when it is positive. refresh and loadMore
 * each request PAGE_SIZE records after the cursor, and their callbacks update cursor and hasMore
 * through updateCursor before the list goes to the adapter on the UI thread. Both request paths
 * share cursor and hasMore: refresh resets cursor to INITIAL_CURSOR, while loadMore continues from
 * the smallest record id seen so far. The footer offers load-more only while hasMore is true.
 */
package com.fentadex.logistics.consignor.truckdepot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.PriceRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.network.BizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.LoadableListView;

import app.adapter.PriceListAdapter;

import priceapi.PriceRecordRequest;
import priceapi.PriceRecordResponse;

import priceservice.PriceRecordService;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import network.ServiceFactory;

public class PriceRecordListActivity extends FragmentActivity implements LoadableListView.FootViewListener, LoadableListView.HeaderViewListener {

    private LoadableListView listView;
    private PriceListAdapter adapter;
    private ImageView emptyView;

    /**
     * Read from the driver_id extra, or -1 when the extra is missing, in which case nothing is
     * loaded.
     */
    long driverId;

    private static final int PAGE_SIZE = 10;
    /**
     * Start value of cursor; updateCursor keeps the minimum, so the first record id below this
     * replaces it.
     */
    private static final long INITIAL_CURSOR = Long.MAX_VALUE - 10;

    private long cursor = INITIAL_CURSOR;
    /**
     * True only when the last page came back full, with PAGE_SIZE records; updateFootState reads
     * it to pick the footer state.
     */
    private boolean hasMore;

    /**
     * Puts the driver id under the driver_id key that onCreate reads back.
     */
    public static void start(Activity activity, long driverId) {
        Intent intent = new Intent();
        intent.putExtra("driver_id", driverId);
        intent.setClass(activity, PriceRecordListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // its own layout: activity_price_list holds common/ui's list widget for PriceListActivity
        setContentView(R.layout.activity_price_record_list);

        driverId = getIntent().getLongExtra("driver_id", -1);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.price_list);
        View imgTitleBack = findViewById(R.id.btn_title_left_img);
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (LoadableListView) findViewById(R.id.price_list);
        adapter = new PriceListAdapter(this);
        emptyView = (ImageView) findViewById(R.id.img_empty);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        // Without a valid id, no listener is attached and no request is sent; only a toast is
        // shown.
        if (driverId > 0) {
            listView.setFootState(LoadableListView.STATE_HIDDEN);
            listView.setIsAutoLoaMore(true);
            listView.setHeaderViewListener(this);
            listView.setFootViewListener(this);
            listView.startRefreshing();
        } else {
            ToastUtil.showToast(this, getString(R.string.price_list_no_data));
        }
    }

    public void appendRecords(final List<PriceRecord> records) {
        // Posted to the UI thread so the adapter is changed on the main thread, whatever thread
        // the callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.appendItems(records);
            }
        });
    }

    public void refreshRecords(final List<PriceRecord> records) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(records);
            }
        });
    }

    protected void stopHeaderRefresh() {
        listView.onRefreshComplete();
    }

    protected void updateFootState() {
        if (hasMore) {
            listView.setFootState(LoadableListView.STATE_LOAD_MORE);
        } else {
            listView.setFootState(LoadableListView.STATE_HIDDEN);
        }
    }

    /**
     * Moves cursor to the smallest id among the current cursor and the list; for example, ids 57,
     * 52 and 49 with cursor at INITIAL_CURSOR give 49. hasMore becomes true only for a full page
     * of 10. An empty or null list returns early and leaves both fields as the caller set them.
     */
    private void updateCursor(List<PriceRecord> list) {
        if (null == list || list.isEmpty()) {
            return;
        }

        // the next page starts after the smallest id seen so far
        Iterator<PriceRecord> iter = list.iterator();
        long cursor = this.cursor;
        while (iter.hasNext()) {
            PriceRecord p = iter.next();
            cursor = cursor > p.getId() ? p.getId() : cursor;
        }

        hasMore = list.size() == PAGE_SIZE;
        this.cursor = cursor;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        // A refresh always restarts from INITIAL_CURSOR and drops the position reached by earlier
        // load-more calls.
        cursor = INITIAL_CURSOR;
        PriceRecordRequest param = new PriceRecordRequest();
        param.setDriverUserId(driverId);
        param.setBefore(0);
        param.setAfter(cursor);
        param.setCount(PAGE_SIZE);
        ServiceFactory.create(PriceRecordService.class).getPriceRecords(param).enqueue(new BizCallback(this) {

            @Override
            protected void onSuccessResponse(Object responseObject) {
                handleResponse((PriceRecordResponse) responseObject);
            }

            // Ends the refresh animation and sets the footer, as the success and failure paths
            // also do.
            @Override
            protected void onComplete() {
                super.onComplete();
                stopHeaderRefresh();
                updateFootState();
            }

            protected void handleResponse(PriceRecordResponse responseObject) {
                // Cleared before updateCursor, so an empty refresh result ends loading.
                hasMore = false;
                cursor = INITIAL_CURSOR;
                List<PriceRecord> list = responseObject.getList();
                updateCursor(list);
                refreshRecords(list);
                stopHeaderRefresh();
                updateFootState();
            }

            // On failure the list keeps its old items, and the footer follows the hasMore value
            // left by the last successful page.
            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                ToastUtil.showMessage(PriceRecordListActivity.this, throwable.getMessage());
                stopHeaderRefresh();
                updateFootState();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void loadMore() {
        PriceRecordRequest param = new PriceRecordRequest();
        param.setDriverUserId(driverId);
        param.setBefore(0);
        // Continues from the smallest id already loaded; unlike refresh, the cursor is not reset.
        param.setAfter(cursor);
        param.setCount(PAGE_SIZE);
        ServiceFactory.create(PriceRecordService.class).getPriceRecords(param).enqueue(new BizCallback(this) {
            @Override
            protected void onSuccessResponse(Object responseObject) {
                handleResponse((PriceRecordResponse) responseObject);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                updateFootState();
            }

            protected void handleResponse(PriceRecordResponse responseObject) {
                // as on refresh, an empty page ends loading
                hasMore = false;
                List<PriceRecord> list = responseObject.getList();
                updateCursor(list);
                // New records go after the existing ones, and the adapter's current items are
                // kept.
                appendRecords(list);
                updateFootState();
            }

            // A failed page leaves cursor unchanged, so the next load-more asks for the same page
            // again.
            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                ToastUtil.showMessage(PriceRecordListActivity.this, throwable.getMessage());
                updateFootState();
            }
        });
    }
}
