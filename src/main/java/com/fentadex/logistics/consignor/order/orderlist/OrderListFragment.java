/*
 * One paged, pull-to-refresh list of orders for the single order type given in the arguments.
 * onRequest makes a blocking Retrofit call for a page of 10 orders inside a createTime window, and
 * the response also decides whether the adapter shows the IM button. A row tap opens the order
 * detail screen for a result. The delivered button opens CommentActivity with
 * REQUEST_CODE_EVALUATE. The IM button opens a chat, or, when IM is disabled, an alert whose OK
 * dials the driver. Pull-to-refresh posts OrderChangedEvent so the host activity recounts its
 * tabs.
 */
package com.fentadex.logistics.consignor.order.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fentadex.commonbusiness.im.ChatEntrance;
import com.fentadex.commonbusiness.order.OrderChangedEvent;
import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.commonbusiness.order.OrderListRequest;
import com.fentadex.commonbusiness.order.OrderListResponse;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.comment.CommentActivity;
import com.fentadex.logistics.consignor.im.ui.ChatActivity;
import com.fentadex.logistics.consignor.order.OrderBiz;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.order.OrderService;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class OrderListFragment extends PtrPagerFragment<OrderListItem, OrderListResponse, OrderListAdapter>
        implements AdapterView.OnItemClickListener, BaseListAdapter.OnItemBtnClickListener<OrderListItem> {

    /**
     * Taken from the latest list response and false until the first one arrives. It goes to the
     * adapter and to the order detail screen.
     */
    private boolean instantMsgFlag;
    private int mOrderType;

    /**
     * orderType is the order type (1 ongoing, 2 done, 3 canceled) and is stored under "OrderType".
     * beforeViewCreated falls back to 1 if it is missing.
     */
    public static OrderListFragment getInstance(int orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt("OrderType", orderType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void beforeViewCreated(LayoutInflater inflater, ViewGroup parent,
                                  Bundle savedInstanceState) {
        // The ongoing list (type 1) is the one MyOrderListActivity places at tab 0, and only that
        // list is marked as the first page.
        mOrderType = getArguments().getInt("OrderType", 1);

        if (mOrderType == 1) {
            setFirstPage(true);
        }
    }

    @Override
    public void afterViewCreated(View rootView, LayoutInflater inflater, ViewGroup parent,
                                 Bundle savedInstanceState) {
        super.afterViewCreated(rootView, inflater, parent, savedInstanceState);

        // Row taps go to onItemClick; delivered and IM taps reach onItemBtnClick through the
        // adapter's notifyBtnClick.
        getRefreshView().setOnItemClickListener(this);

        getDataAdapter().setItemBtnClickListener(this);
    }

    /**
     * execute() blocks until the server answers. The method returns null when an IOException
     * occurs or the body is null.
     */
    @Override
    protected OrderListResponse onRequest(int pageType, @Nullable OrderListItem firstItem, @Nullable OrderListItem lastItem) {
        OrderService orderService = OrderBiz.getHttpService();
        OrderListRequest request = new OrderListRequest();
        request.startTime = 0L;
        request.endTime = Long.MAX_VALUE - 10;
        // When pageType is LOAD_MORE and a last item exists, the window ends at that item's createTime.
        // Each further page of 10 then continues from the oldest order already shown.
        if (pageType == RequestTypes.LOAD_MORE && lastItem != null) {
            request.endTime = lastItem.createTime;
        }
        request.pageSize = 10;
        request.orderType = mOrderType;
        Call<OrderListResponse> call = orderService.getOrderList(request);
        try {
            Response<OrderListResponse> response = call.execute();
            OrderListResponse orderListResponse = response.body();
            if (response != null && orderListResponse != null) {
                // A result other than 1 is reported to the error logger, but the response is still
                // returned and used.
                if (orderListResponse.getResult() != 1) {
                    ErrorLogger.getInstance().tag("orders").data(orderListResponse).field("list").report();
                }
                // The IM flag is updated on every page. The adapter may not exist yet, so the flag
                // is stored in the field first and also read by onCreateDataAdapter.
                this.instantMsgFlag = orderListResponse.imEnabled;
                if (getDataAdapter() != null) {
                    getDataAdapter().setShowIm(instantMsgFlag);
                }
                return orderListResponse;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected OrderListAdapter onCreateDataAdapter() {
        // The adapter starts with the flag's value at creation time; later responses update it
        // through setShowIm.
        return new OrderListAdapter(getActivity(), mOrderType,instantMsgFlag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderListItem orderListItem = getDataAdapter().getItem(position);
        // A null item from getItem makes the tap do nothing, so nothing is logged or opened.
        if (orderListItem == null) {
            return;
        }
        reportClickItem(orderListItem.orderId, position);
        OrderDetailActivity.startForResult(getActivity(), orderListItem.orderId, instantMsgFlag, orderListItem);
    }

    private void reportClickItem(long orderId, int position) {
        LogHelper.commonLog()
                .page(MyOrderListActivity.PAGE_NAME)
                .elementId("view_detail")
                .tap().param("order_id", orderId + "")
                .param("index", "" + position).enqueue();

    }

    @Override
    public void onItemBtnClick(long layoutId, int position, final OrderListItem orderListItem) {
        if (layoutId == R.id.tv_delivered) { // 点击已送达，进入评价
            reportClickDelivered(orderListItem.orderId, position);
            // Started with REQUEST_CODE_EVALUATE so that a RESULT_OK can return to the host
            // activity, where onActivityResult refreshes the counts and the tabs.
            CommentActivity.start(getActivity(), orderListItem.orderId, MyOrderListActivity.REQUEST_CODE_EVALUATE);
        }
        if (layoutId == R.id.iv_im) {
            // When IM is disabled for this order, an alert shows imDisableReason, and its OK
            // button dials the driver instead of opening a chat.
            if (!orderListItem.imEnable) {
                Intent intent = new Intent(getContext(), AlertDialogActivity.class);
                intent.putExtra("title", "提示");
                intent.putExtra("msg", orderListItem.imDisableReason);
                intent.putExtra("okMsg", "拨打电话");
                intent.putExtra("can_cancel", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // The callback is set on AlertDialogActivity right after the alert is started; OK
                // dials and cancel does nothing.
                AlertDialogActivity.setCallback(new AlertDialogActivity.ActionCallback() {
                    @Override
                    public void onOk() {
                        //若im禁止，则点击时为电话联系
                        ToastUtil.dial(getContext(), orderListItem.driverTelephone);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Logs the blocked IM attempt from the order list, with the order id and the
                // disable reason.
                LogHelper.getInstance().reportIMEntrance("" + ChatEntrance.ENTRANCE_ORDER_LIST, orderListItem.orderId + "",
                        "2", orderListItem.imDisableReason);
            } else {
                // The chat screen receives the item itself, so the driver's name and picture are
                // copied into its other-party fields first.
                orderListItem.setOtherName(orderListItem.driverName);
                orderListItem.setOtherAvatar(orderListItem.driverPicture);
                startActivity(ChatActivity.createIntent(getActivity(), orderListItem, orderListItem.imUsername, ChatEntrance.ENTRANCE_ORDER_LIST));
            }
        }
    }

    private void reportClickDelivered(long orderId, int position) {
        LogHelper.commonLog()
                .page(MyOrderListActivity.PAGE_NAME)
                .elementId("arrived")
                .tap().param("order_id", orderId + "")
                .param("index", "" + position)
                .enqueue();
    }

    @Override
    public void onRefresh(View rootView) {
        super.onRefresh(rootView);
        // MyOrderListActivity subscribes while it is resumed and fetches the tab counts again when
        // it receives this event.
        EventBus.getInstance().post(new OrderChangedEvent());
    }

    /**
     * 其它界面返回后，刷新改变状态后数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the rows already loaded, without requesting new data. Values read in
        // getView, such as IM unread badges, are picked up again.
        getDataAdapter().notifyDataSetChanged();
    }
}
