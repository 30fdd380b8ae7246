/*
 * Shows the user's orders in three tabs, each an OrderListFragment for order type 1, 2 or 3
 * (ongoing, done, canceled), and keeps the tab titles showing a count per type. While resumed it
 * listens on the EventBus for OrderChangedEvent, which the fragments post on pull-to-refresh, and
 * fetches fresh counts asynchronously. A RESULT_OK from any activity started for a result also
 * fetches the counts and calls onFirstLoaded on every pager fragment.
 */
package com.fentadex.logistics.consignor.order.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.view.View;

import com.fentadex.commonbusiness.order.OrderChangedEvent;
import com.fentadex.commonbusiness.order.OrderCount;
import com.fentadex.commonbusiness.order.OrderListBaseActivity;
import com.fentadex.logistics.consignor.order.OrderBiz;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import request.OrderCountRequest;

/**
 * 我的订单tabs
 */
public class MyOrderListActivity extends OrderListBaseActivity {

    /**
     * Intent extra key read in onCreate to choose the starting tab; when it is absent, tab 0
     * opens.
     */
    public static final String TAB_INDEX = "tabIndex";

    /**
     * Page name used by the click logs in OrderListAdapter and OrderListFragment.
     */
    public static final String PAGE_NAME = "transport_order_list";

    /**
     * 运输中
     */
    public static final int STATUS_ONGOING = 0;

    /**
     * 已完成
     */
    public static final int STATUS_DONE = 1;

    /**
     * 已取消
     */
    public static final int STATUS_CANCELED = 2;

    /**
     * 评价
     */
    public static final int REQUEST_CODE_EVALUATE = 34;

    /**
     * Adds no TAB_INDEX extra, so the screen opens on tab 0, the ongoing list.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, MyOrderListActivity.class);
    }

    /**
     * @param tabIndex tab index（限定0~2）
     */
    public static Intent buildIntent(Context context, @IntRange(from = 0, to = 2) int tabIndex) {
        // tabIndex is a pager position, which is one less than the order type of that tab's
        // fragment; for example, 2 opens the canceled list (type 3).
        Intent intent = new Intent(context, MyOrderListActivity.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        return intent;
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MyOrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment order fixes the tab positions: position 0 holds type 1, 1 holds type 2 and 2
        // holds type 3. Titles start without counts until fetchOrderCounts returns.
        setUpFragments(OrderListFragment.getInstance(1), OrderListFragment.getInstance(2), OrderListFragment.getInstance(3));
        updateTabs(getTabText(1), getTabText(2), getTabText(3));
        getHintContainer().setVisibility(View.GONE);

        int tabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
        setCurrentItem(tabIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the activity is subscribed only between onResume
        // and onPause.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @EventSubscribe
    @Keep
    public void onGetEvent(OrderChangedEvent event) {
        fetchOrderCounts();
    }


    /**
     * Asynchronous; the result arrives in countCallback, and nothing else happens here.
     */
    private void fetchOrderCounts() {
        OrderBiz.getHttpService()
                .getOrderCount(new OrderCountRequest())
                .enqueue(countCallback);

    }

    /**
     * One callback instance serves every fetch. A failure is ignored, so the tabs keep their
     * previous titles.
     */
    private ApiCallback<OrderCount> countCallback = new ApiCallback<OrderCount>(this) {
        @Override
        public void onFailure(retrofit2.Call<OrderCount> call, Throwable throwable) {

        }

        @Override
        protected void onSuccessResponse(OrderCount orderCounts) {

            // A null counts block leaves the titles unchanged, and isActive() skips the update
            // once the activity is no longer active.
            if (orderCounts.counts != null && isActive()) {
                OrderCount.CountInfo info = orderCounts.counts;
                updateTabs(getTabText(1, info.ongoingCount),
                        getTabText(2, info.doneCount),
                        getTabText(3, info.canceledCount));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here, for example REQUEST_CODE_EVALUATE from the delivered
        // button or the order detail screen.
        if (resultCode == RESULT_OK) {
            // 刷新订单数量
            fetchOrderCounts();

            if (getPagerFrags() != null) {
                for (io.PageFragment frag : getPagerFrags()) {
                    DebugUtil.log("OrderList", "refresh frag: " + frag.toString());
                    // Every pager fragment, not only the visible one, receives onFirstLoaded, and
                    // each call is logged as a refresh.
                    frag.onFirstLoaded();
                }
            }
        }
    }
}
