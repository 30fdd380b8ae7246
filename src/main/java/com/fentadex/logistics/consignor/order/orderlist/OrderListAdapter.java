/*
 * Binds the OrderListItem rows of one order type into item_order_list views, reusing a view holder
 * kept in each view's tag. The adapter is itself the click listener for the call, IM, delivered
 * and view-receipt views. Each of those views carries its row position in its tag, so onClick can
 * look up the item. Call and receipt clicks are handled here by dialing, opening a web page and
 * logging. Delivered and IM clicks are passed through notifyBtnClick to the listener that
 * OrderListFragment registers. isShowIm can change after construction, because each list response
 * tells whether IM is enabled.
 */
package com.fentadex.logistics.consignor.order.orderlist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.util.UrlHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.StartEndView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.im.widget.ImageWithNumberBadgerView;

import app.util4.AppDirs;
import imbadge.ImUnreadCounter;
import format.CargoFormatter;

public class OrderListAdapter extends BaseListAdapter<OrderListItem> implements View.OnClickListener {

    /**
     * Turns the item.start and item.end values into city names for the start/end view.
     */
    private CityManager cityManager;
    private boolean isShowIm;
    /**
     * Order type 1, 2 or 3, fixed at construction. It chooses the status text and color and
     * whether the delivered button shows.
     */
    private int mOrderType;

    public OrderListAdapter(Context context, int orderType, boolean isShowIm) {
        super(context);
        this.mOrderType = orderType;
        cityManager = CityManager.getInstance(context);
        this.isShowIm = isShowIm;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder viewHolder;
        // A null convertView means a fresh row: the views are looked up once and cached in the
        // tag. Recycled rows read the holder back from the tag.
        if (convertView == null) {
            viewHolder = new OrderItemViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_order_list, parent, false);
            viewHolder.avatar = (UserAuthAvatarView) convertView.findViewById(R.id.avatar);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_cargo_info);
            viewHolder.ivIm = (ImageWithNumberBadgerView) convertView.findViewById(R.id.iv_im);
            viewHolder.ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
            viewHolder.sev = (StartEndView) convertView.findViewById(R.id.sev);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.tvDelivered = (TextView) convertView.findViewById(R.id.tv_delivered);
            viewHolder.tvLine1 = (TextView) convertView.findViewById(R.id.tv_line1);
            viewHolder.btnHolder = convertView.findViewById(R.id.btn_holder);

            viewHolder.tvViewReceipt = (TextView) convertView.findViewById(R.id.tv_view_receipt);

            viewHolder.textHolder = convertView.findViewById(R.id.text_holder);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderItemViewHolder) convertView.getTag();
        }

        // Every view is rebound on each call, because a recycled row still holds the previous
        // item's state. For the same reason, each branch below sets both visibility states.
        OrderListItem item = getItem(position);
        viewHolder.sev.setStartText(cityManager.getCityName(item.start))
                .setEndText(cityManager.getCityName(item.end));

        viewHolder.tvName.setText(String.format("承运司机:%s", item.driverName));
        viewHolder.avatar.roundAvatar(AppDirs.joinPath(item.driverPicture));
        viewHolder.tvDate.setText(DateUtil.formatDate(item.createTime));
        viewHolder.tvInfo.setText(CargoFormatter.format(item.truckLength, item.weight, item.capacity));
        // The position tag is what onClick uses to find the item, so it must be refreshed on every
        // bind.
        viewHolder.ivCall.setTag(position);
        viewHolder.ivCall.setOnClickListener(this);
        if (isShowIm) {
            viewHolder.ivIm.setVisibility(View.VISIBLE);
            // The badge shows the unread count that ImUnreadCounter keeps for this item's
            // imUsername.
            viewHolder.ivIm.setBadgerNumber(ImUnreadCounter.getUnreadCount(item.imUsername));
            viewHolder.ivIm.setTag(position);
            viewHolder.ivIm.setOnClickListener(this);
        } else {
            viewHolder.ivIm.setVisibility(View.GONE);
        }

        // A node order shows the server's status description in the tertiary color, whatever the
        // list's order type is.
        if (item.nodeOrder) {
            // 节点订单
            viewHolder.tvStatus.setText(item.curStatusDes);
            viewHolder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorThirdary));
        } else {
            // 普通订单
            switch (mOrderType) {
                case 1:
                    viewHolder.tvStatus.setText("运输中");
                    break;
                case 2:
                    viewHolder.tvStatus.setText("已完成");
                    break;
                case 3:
                    viewHolder.tvStatus.setText("已取消");
                    break;
            }
            // Canceled lists (type 3) use the tertiary color; ongoing and done lists use the
            // primary color.
            if (mOrderType == 3) {
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorThirdary));
            } else {
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        }

        // 是否需要显示已送达按钮
        boolean showDeliverBtn = (mOrderType == 1);
        // The delivered button is shown only in the ongoing list (type 1).
        if (showDeliverBtn) {
            viewHolder.tvDelivered.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDelivered.setVisibility(View.GONE);
        }

        if (item.showFinishBtn) {
            viewHolder.tvViewReceipt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvViewReceipt.setVisibility(View.GONE);
        }

        // The button row stays visible when at least one of its buttons shows. For example, a done
        // order with showFinishBtn true shows only view receipt, and the row stays visible.
        if (showDeliverBtn || item.showFinishBtn) {
            viewHolder.btnHolder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnHolder.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so the deposit row is hidden in both cases.
        if (!TextUtils.isEmpty(item.depositText)) {
            viewHolder.textHolder.setVisibility(View.VISIBLE);
            viewHolder.tvLine1.setText(item.depositText);
        } else {
            viewHolder.textHolder.setVisibility(View.GONE);
        }

        // Listeners and position tags are set even when these buttons are hidden, so a recycled
        // view never keeps another row's position.
        viewHolder.tvDelivered.setTag(position);
        viewHolder.tvDelivered.setOnClickListener(this);

        viewHolder.tvViewReceipt.setTag(position);
        viewHolder.tvViewReceipt.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action. The tag is the Integer position set in getView, unboxed to
        // an int here.
        int i = v.getId();
        int pos = (int) v.getTag();
        if (i == R.id.iv_call) {
            // The tap is logged before the dialer opens with the driver's phone number.
            reportClickCall(getItem(pos).orderId, pos);
            // 拨打电话
            ToastUtil.dial(getContext(), getItem(pos).driverTelephone);
        } else if (i == R.id.tv_delivered) {
            notifyBtnClick(R.id.tv_delivered, pos, getItem(pos));
        } else if (i == R.id.tv_view_receipt) {
            reportClickReceipt(pos, getItem(pos).orderId);

            // Opens the receipt web page for this order with an empty title. For example, orderId
            // 42 gives the path /dealWaybill/index.html?orderId=42#!/receipt, which
            // UrlHelper.buildUrl turns into the full URL.
            Intent intent = WebLauncher.buildIntent(
                    new WebLauncher.LaunchBuilder(getContext())
                            .title("")
                            .url(UrlHelper.buildUrl(String.format("/dealWaybill/index.html?orderId=%s#!/receipt", getItem(pos).orderId))));
            // The adapter holds only a Context, which may not be an Activity. Starting an activity
            // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        } else if (i == R.id.iv_im) {
            notifyBtnClick(R.id.iv_im, pos, getItem(pos));
        }
    }

    /**
     * Called by OrderListFragment after each list response. getView reads the flag, so the change
     * shows as rows are bound.
     */
    public void setShowIm(boolean showIm) {
        isShowIm = showIm;
    }

    /**
     * Takes position first and orderId second, the reverse order of reportClickCall.
     */
    private void reportClickReceipt(int position, long orderId) {
        LogHelper.commonLog()
                .page(MyOrderListActivity.PAGE_NAME)
                .tap().elementId("view_receipt")
                .param("order_id", orderId + "")
                .param("index", position).enqueue();
    }

    /**
     * Sends index as an int, while the fragment's logs send it as a string.
     */
    private void reportClickCall(long orderId, int position) {
        LogHelper.commonLog()
                .page(MyOrderListActivity.PAGE_NAME)
                .elementId("call")
                .tap()
                .param("order_id", orderId + "")
                .param("index", position)
                .enqueue();
    }

    /**
     * Caches the row's child views so that getView calls findViewById only when it inflates a new
     * row.
     */
    static class OrderItemViewHolder {
        public UserAuthAvatarView avatar;
        public ImageWithNumberBadgerView ivIm;
        public TextView tvInfo;
        public ImageView ivCall;
        public TextView tvName;
        public StartEndView sev;
        public TextView tvDate;
        public TextView tvStatus;
        public TextView tvDelivered;
        public TextView tvLine1;
        public View textHolder;
        public View btnHolder;
        public TextView tvViewReceipt;
    }
}
