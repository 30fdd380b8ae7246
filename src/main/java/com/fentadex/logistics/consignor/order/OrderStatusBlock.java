/*
 * Horizontal order-detail header that shows an order's driver, cancellation or delivery state,
 * with call, chat and invite actions. fillData stores the order in mData and picks the layout by
 * order type. setImInfo and the click handlers read mData later, so fillData must run before any
 * of them fires. While attached, the block is registered with the EventBus, and its two event
 * handlers reuse the hint and invite views to offer location renewal or location authorization
 * through LocateApi. Each request shows a progress dialog or the host's loading view and clears it
 * in its callbacks.
 */
package com.fentadex.logistics.consignor.order;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.im.ChatEntrance;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.im.ui.ChatActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.BizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TipDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PhoneUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib.im.api.ChatApi;
import com.lorvonix.lib.im.widget.ImageWithNumberBadgerView;
import com.lorvonix.lib.util.ClickUtil;

import app.util4.AppDirs;
import app.util4.UiUtils;

import locate.LocateApi;

import retrofit2.Call;
import network.ServiceFactory;

import model.BaseResponse;

import imbadge.ImUnreadCounter;

public class OrderStatusBlock extends LinearLayout {

    private UserAuthAvatarView avatar;
    private TextView tvStatusTitle;
    private TextView tvStatusHint;
    private TextView tvUnRegHint;
    private TextView tvInvite;
    private ImageView ivCall;
    private ImageWithNumberBadgerView ivIm;
    /**
     * Last model passed to fillData, and null until then; the chat, renewal and location-invite
     * paths read the driver phone, order id and driver id from it.
     */
    private OrderDetailModel mData;

    /**
     * Inflates block_order_status into this layout and caches its child views; every later method
     * relies on these ids existing in that layout.
     */
    public OrderStatusBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.block_order_status, this);
        setOrientation(LinearLayout.HORIZONTAL);
        avatar = (UserAuthAvatarView) findViewById(R.id.iv_order_status);
        tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
        tvStatusHint = (TextView) findViewById(R.id.tv_status_hint);
        tvUnRegHint = (TextView) findViewById(R.id.tv_unreg_hint);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        ivIm = (ImageWithNumberBadgerView) findViewById(R.id.iv_im);
    }

    /**
     * Shows the chat icon with the unread count for the peer's IM username only when IM is
     * enabled, and hides it otherwise. The click handler keeps a reference to result and checks
     * getImEnable again at click time.
     */
    public void setImInfo(final ChatApi.InstantMsgResult result) {
        if (result.getImEnable()) {
            ivIm.setVisibility(VISIBLE);
            ivIm.setBadgerNumber(ImUnreadCounter.getUnreadCount(result.getImUsername()));
            ivIm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled branch: opens AlertDialogActivity with the disable reason and a
                    // dial button, registers the static callback so OK dials
                    // mData.driverTelephone, then logs the entrance with the order id and the
                    // reason.
                    if (!result.getImEnable()) {
                        Intent intent = new Intent(getContext(), AlertDialogActivity.class);
                        intent.putExtra("title", "提示");
                        intent.putExtra("msg", result.getImDisableReason());
                        intent.putExtra("okMsg", "拨打电话");
                        intent.putExtra("can_cancel", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        AlertDialogActivity.setCallback(new AlertDialogActivity.ActionCallback() {
                            @Override
                            public void onOk() {
                                UiUtils.dialPhone(getContext(), mData.driverTelephone);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        LogHelper.getInstance().reportIMEntrance(ChatEntrance.ENTRANCE_ORDER_LIST + "", mData.orderId + "", "2", result.getImDisableReason());
                    } else {
                        // Enabled branch: opens the chat for this order and IM username, tagged
                        // with the order-detail entrance.
                        getContext().startActivity(ChatActivity.createIntent(getContext(), mData, result.getImUsername(), ChatEntrance.ENTRANCE_ORDER_DETAIL));
                    }
                }
            });
        } else {
            ivIm.setVisibility(GONE);
        }
    }

    /**
     * Rebinds the block from model and can run again for a refreshed order, so each branch sets
     * the hint, invite and call views explicitly instead of relying on earlier state.
     */
    public void fillData(final OrderDetailModel model) {
        mData = model;
        // Clears the VIP icon first so that a previously bound VIP driver does not leave it
        // showing; only the registered-driver branch turns it back on.
        setVip(false, tvStatusTitle);
        // Types 1 and 5 show the active driver, 2 the cancellation, and 3, 4 and 6 the delivery.
        // Any other type leaves the views as they were, apart from the cleared VIP icon.
        switch (model.orderType) {
            case 1:
            case 5:
                // A positive driverRegisterState means a registered driver: show the avatar, auth
                // badge, name, phone with truck number and VIP state, and hide the invite row.
                if (model.driverRegisterState > 0) {
                    tvUnRegHint.setVisibility(GONE);
                    tvInvite.setVisibility(GONE);
                    avatar.roundAvatar(AppDirs.joinPath(model.getAvatarUrl()));
                    avatar.setAuthVisible(model.isAuth());
                    // Non-node orders add the in-transit suffix after the driver name; node orders
                    // show the name alone.
                    if (!model.nodeOrder) {
                        tvStatusTitle.setText(String.format("%s 运输中", model.driverName));
                    } else {
                        tvStatusTitle.setText(model.driverName);
                    }
                    tvStatusHint.setText(composeDriverInfo(PhoneUtil.formatPhone(model.driverTelephone),
                            model.driverTrucknumber));
                    setVip(model.isVip > 0, tvStatusTitle);
                } else {
                    // Unregistered driver: show the invite row wired to inviteRegister for the
                    // driver's phone, with a generic title and the plain phone in place of the
                    // name and truck details.
                    tvUnRegHint.setVisibility(VISIBLE);
                    tvInvite.setVisibility(VISIBLE);
                    tvInvite.setText("邀请注册");
                    tvInvite.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteRegister(model.driverTelephone);
                        }
                    });
                    if (!model.nodeOrder) {
                        tvStatusTitle.setText("未注册司机 运输中");
                    } else {
                        tvStatusTitle.setText("未注册司机");
                    }
                    tvStatusHint.setText(PhoneUtil.formatPhone(model.driverTelephone));
                    avatar.roundAvatar("");
                    avatar.setAuthVisible(false);
                }

                // Both driver branches keep the call button visible and dial the current model's
                // phone; the chat icon is left to setImInfo.
                ivCall.setVisibility(VISIBLE);
                ivCall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.dialPhone(getContext(), model.driverTelephone);
                    }
                });
                break;
            // Cancelled: fixed cancel icon, plus a reason line only when orderCancelDescrip is
            // non-empty (otherwise the hint is emptied); all action views are hidden.
            case 2:
                avatar.roundAvatarRes(R.drawable.pic_cancle);
                avatar.setAuthVisible(false);
                tvStatusTitle.setText("已取消");
                String desp = TextUtils.isEmpty(model.orderCancelDescrip) ? ""
                        : String.format("原因: %s", model.orderCancelDescrip);
                tvStatusHint.setText(desp);
                tvUnRegHint.setVisibility(GONE);
                tvInvite.setVisibility(GONE);
                ivCall.setVisibility(GONE);
                ivIm.setVisibility(GONE);
                break;
            // Delivered: success icon and the delivery time formatted by DateUtil, with all action
            // views hidden.
            case 3:
            case 4:
            case 6:
                avatar.roundAvatarRes(R.drawable.pic_success);
                avatar.setAuthVisible(false);
                tvStatusTitle.setText("货已送达");
                tvStatusHint.setText(String.format("%s确认送达", DateUtil.formatDateTime(model.orderDeliverTime)));
                tvUnRegHint.setVisibility(GONE);
                tvInvite.setVisibility(GONE);
                ivCall.setVisibility(GONE);
                ivIm.setVisibility(GONE);
                break;
        }
    }

    /**
     * Refreshes only the unread number; visibility and click handling stay as setImInfo left them.
     */
    public void updateImNumBadger(ChatApi.InstantMsgResult result) {
        if (ivIm != null)
            ivIm.setBadgerNumber(ImUnreadCounter.getUnreadCount(result.getImUsername()));
    }

    /**
     * Puts the member drawable in the title's right slot, or removes all compound drawables.
     */
    private void setVip(boolean isVip, TextView tvTitle) {
        if (isVip) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_driver_member, 0);
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Builds "phone / truck" and greys only the slash. For phone "123" and truck "A1" the text is
     * "123 / A1", indexOf("/") is 4, and the span covers index 4 up to 5. With an empty truck
     * number the phone is returned unstyled.
     */
    private SpannableString composeDriverInfo(String phone, String trucknumber) {
        if (!TextUtils.isEmpty(trucknumber)) {
            phone = phone.concat(" / ").concat(trucknumber);
        }
        SpannableString spannableStr = new SpannableString(phone);

        if (!TextUtils.isEmpty(trucknumber)) {
            int grayStartIndex = phone.indexOf("/");
            spannableStr.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorDivider)),
                    grayStartIndex, grayStartIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStr;
    }

    /**
     * Asks the server to invite the unregistered driver's phone and holds a progress dialog until
     * a response arrives. Success shows a toast; failure dismisses the dialog before the base
     * callback handles the error.
     */
    private void inviteRegister(String phone) {
        OrderService service = ServiceFactory.create(OrderService.class);
        InviteRegRequest request = new InviteRegRequest();
        request.setTelephone(phone);
        final YmmProgressDialog ypd = new YmmProgressDialog(getContext());
        ypd.show();
        service.inviteRegister(request).enqueue(new BizCallback<InviteRegResponse>(getContext()) {
            @Override
            protected void onSuccessResponse(InviteRegResponse response) {
                ypd.dismiss();
                UiUtils.showToast(getContext(), "邀请成功");
            }

            @Override
            public void onFailure(Call<InviteRegResponse> call, Throwable t) {
                ypd.dismiss();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Renews location tracking for mData.orderId. The progress dialog is dismissed in onComplete,
     * and only while the context is alive. On success, the order detail is fetched again when the
     * host is OrderDetailActivity.
     */
    private void continueLocate() {
        final YmmProgressDialog ypd = new YmmProgressDialog(getContext());
        ypd.show();
        LocateApi.renewLocate(mData.orderId).enqueue(new BizCallback<BaseResponse>(getContext()) {
            @Override
            protected void onComplete() {
                super.onComplete();
                if (ContextUtil.isAlive(getContext())) {
                    ypd.dismiss();
                }
            }

            @Override
            protected void onSuccessResponse(BaseResponse response) {
                if (ContextUtil.isAlive(getContext())) {
                    UiUtils.showToast(getContext(), "续约成功");
                    if (getContext() instanceof OrderDetailActivity) {
                        ((OrderDetailActivity) getContext()).getOrderDetail(mData.orderId);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                super.onFailure(call, t);
                UiUtils.showToast(getContext(), "续约定位失败");
            }
        });
    }

    /**
     * Requests location authorization for mData.driverId. The loading view is shown and hidden
     * only when the host is a CommonActivity; any other host gets no loading indicator. The tip
     * dialog on success appears only while the context is alive.
     */
    private void inviteLocate() {
        if (getContext() instanceof CommonActivity) {
            ((CommonActivity) getContext()).showLoading();
        }

        LocateApi.inviteLocate(mData.driverId).enqueue(new BizCallback<BaseResponse>(getContext()) {
            @Override
            protected void onComplete() {
                super.onComplete();
                if (getContext() instanceof CommonActivity) {
                    ((CommonActivity) getContext()).hideLoading();
                }
            }

            @Override
            protected void onSuccessResponse(BaseResponse response) {
                if (isActive()) {
                    TipDialog.create(getContext(), "运满满已发送授权获取车辆位置短信至该车主手机，请督促车主直接回复短信Y，以同意您获取车辆位置。").show();
                }
            }
        });
    }

    /**
     * Reached through the EventBus registration made in onAttachedToWindow, with no direct caller
     * here. It repurposes the hint and invite views as a renewal prompt whose button calls
     * continueLocate, replacing any invite-register listener set by fillData.
     */
    @EventSubscribe
    @Keep
    public void onNeedRenewal(NeedRenewalEvent event) {
        tvUnRegHint.setVisibility(VISIBLE);
        tvInvite.setVisibility(VISIBLE);
        tvUnRegHint.setText("超出定位期限，如需继续定位，请续约。");
        tvInvite.setText("续约");
        tvInvite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                continueLocate();
            }
        });
    }

    /**
     * Same repurposing for a missing location authorization. The button's listener goes through
     * ClickUtil.throttle with an interval of 1500 and calls inviteLocate.
     */
    @EventSubscribe
    @Keep
    public void onNeedEnable(NeedEnableEvent event) {
        tvUnRegHint.setVisibility(VISIBLE);
        tvInvite.setVisibility(VISIBLE);
        tvUnRegHint.setText("该车主尚未授权您获取车辆位置，运满满将发送短信至车主请求定位授权(不产生短信费，请放心确定!)");
        tvInvite.setText("邀请开通");

        ClickUtil.throttle(tvInvite)
                .interval(1500)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteLocate();
                    }
                });
    }

    /**
     * True while the host context is alive, as reported by ContextUtil.
     */
    private boolean isActive() {
        return ContextUtil.isAlive(getContext());
    }

    /**
     * Registration follows attachment and unregistration follows detachment, so the event handlers
     * only run while the block is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }


    /**
     * Empty marker events; their type alone selects onNeedRenewal or onNeedEnable.
     */
    public static class NeedRenewalEvent {
    }

    public static class NeedEnableEvent {
    }
}
