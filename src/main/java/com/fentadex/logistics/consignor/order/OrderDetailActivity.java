/*
 * Shows one order's detail screen for the shipper and lets them act on the order. The order id
 * comes from the launching intent, and onCreate then starts three independent async loads: order
 * detail, witness info and the insurance inner app. Their callbacks may finish in any order. When
 * the detail arrives, processOrderStatus passes the model to each block, decides what is visible,
 * and chains the IM and location or route requests. Cancel, refund and mark-delivered set
 * `operated`, so finish() returns RESULT_OK, and they re-fetch the detail. mOrderDetail,
 * mWitnessOrderResp and shouldUpdateWitnessState are shared by the callbacks, listeners and
 * onResume.
 */
package com.fentadex.logistics.consignor.order;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.complain.ComplainHelper;
import com.fentadex.commonbusiness.complain.ComplainRequests;
import com.fentadex.commonbusiness.complain.ComplainTradeActivity;
import com.fentadex.commonbusiness.im.IChatInstantMsg;
import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.comment.CommentActivity;
import com.fentadex.logistics.consignor.model.InnerAppInfo;
import com.fentadex.logistics.consignor.network.response.DictResponse;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.util.UrlHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ContextCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YMMKeyValueLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.im.api.ChatApi;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.NumberUtil;
import com.lorvonix.lib.util.StringUtils;

import witness.WitnessApi;
import witness.WitnessHelper;
import witness.WitnessOrderResp;

import loader.InnerAppLoader;
import innerapp.InsuranceAppLoader;

import location.LocationApi;
import location.LocationHelper;
import location.LocationInfo;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.List;

import response.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;
import network.ServiceFactory;

public class OrderDetailActivity extends CommonActivity implements View.OnClickListener,
        OrderOpBtnGroup.OnClickOrderOpListener, InnerAppLoader.Callback {

    /**
     * Request code passed to CommentActivity in markDelivered; onActivityResult matches it to
     * refresh the order after an evaluation.
     */
    private static final int REQUEST_CODE_EVALUATE = 0;
    /**
     * Extra key written by start, startForResult and buildIntent and read by handleIntent, so all
     * four must use this same constant.
     */
    private static final String KEY_ORDER_ID = "orderId";
    //订单ID
    private long mOrderId;
    //是否对订单操作过，用以通知前一页面刷新
    private boolean operated = false;

    /**
     * Null until the first successful detail response. The op-button listener and the refund
     * listener are only registered inside processOrderStatus, which runs after this is set.
     */
    private OrderDetailModel mOrderDetail;
    /**
     * Last successful witness response. It stays null if the request never succeeded, and the
     * protocol listener then falls back to the older protocol page.
     */
    WitnessOrderResp mWitnessOrderResp;
    //标记回到本页面时是否需要更新存证信息
    private boolean shouldUpdateWitnessState = false;

    private XwTitlebar titlebar;
    private OrderStatusBlock orderStatusBlock;
    private MapBlock mMapBlock;
    private CargoInfoBlock cargoInfoBlock;
    private PayInfoBlock payInfoBlock;
    private TextView tvCheckProtocol;
    private YMMKeyValueLayout kvlOrderId;
    private YMMKeyValueLayout kvlPublishTime;
    private OrderOpBtnGroup opBtnGroup;
    private CommentInfoBlock commentInfoBlock;
    //查看电子回单
    private TextView tvViewReceipt;
    //查看历史回单
    private TextView tvViewHistory;
    /**
     * Its inner app URL is the base for the insurance purchase page built in buyInsurance.
     */
    private InnerAppLoader insuranceLoader;
    /**
     * Cached so onResume can refresh the unread badges without a new request; it is only set by a
     * successful getImInfo.
     */
    private ChatApi.InstantMsgResult instantMsgResult;

    /**
     * Launches the screen without asking for a result.
     */
    public static void start(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Starts for result with request code 273; the caller gets RESULT_OK from finish() when an
     * operation changed the order.
     */
    public static void startForResult(Activity activity, long orderId, boolean fromChat, IChatInstantMsg msg) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        activity.startActivityForResult(intent, 273);
    }

    /**
     * Builds the same intent as start() but leaves launching to the caller.
     */
    public static Intent buildIntent(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        return intent;
    }

    /**
     * Order matters here: handleIntent must run before any request that uses mOrderId, and views
     * must be bound before requests whose callbacks write to them. The complaint button starts
     * hidden and is shown once the witness request returns, whether it succeeds or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        handleIntent();

        titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("运单详情");
        titlebar.setLeftBack(this);
        titlebar.setRightVisible(false);
        // This listener uses the old complaint flow; a successful witness response replaces it.
        titlebar.setRightText("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBiz.reportClickComplain(getActivity(), mOrderId);
                complain();
            }
        });
        orderStatusBlock = (OrderStatusBlock) findViewById(R.id.block_order_status);
        mMapBlock = (MapBlock) findViewById(R.id.block_map);
        // The map block receives every lifecycle callback from this activity: onCreate here, and
        // onResume, onPause and onDestroy below.
        mMapBlock.onCreate(this, savedInstanceState);
        cargoInfoBlock = (CargoInfoBlock) findViewById(R.id.block_cargo_info);
        payInfoBlock = (PayInfoBlock) findViewById(R.id.block_pay_info);
        tvCheckProtocol = (TextView) findViewById(R.id.tv_check_protocol);
        tvCheckProtocol.setOnClickListener(protocolClickListener);
        kvlOrderId = (YMMKeyValueLayout) findViewById(R.id.kvl_order_id);
        kvlPublishTime = (YMMKeyValueLayout) findViewById(R.id.kvl_publish_time);
        opBtnGroup = (OrderOpBtnGroup) findViewById(R.id.block_btn_group);
        commentInfoBlock = (CommentInfoBlock) findViewById(R.id.block_comment);
        tvViewReceipt = (TextView) findViewById(R.id.tv_view_receipt);
        tvViewHistory = (TextView) findViewById(R.id.tv_view_history);
        tvViewReceipt.setOnClickListener(this);
        tvViewHistory.setOnClickListener(this);

        OrderBiz.reportViewOrder(this, mOrderId);

        // These two requests run in parallel, and their callbacks update separate views.
        getOrderDetail(mOrderId);
        getWitnessInfo(mOrderId);
        insuranceLoader = new InsuranceAppLoader(this);
        // The loader's own hashCode serves as its loader id.
        insuranceLoader.attach(getSupportLoaderManager(), insuranceLoader.hashCode(), this);
        insuranceLoader.load();
        ScrollView sv = (ScrollView) findViewById(R.id.sv_holder);
        mMapBlock.setConflictHolder(sv);
    }

    private void handleIntent() {
        // A missing extra yields 0, and 0 is then used as the order id for every request.
        mOrderId = getIntent().getLongExtra(KEY_ORDER_ID, 0);
    }

    /**
     * Called at startup, after a successful cancel or refund, and from onResume when
     * shouldUpdateWitnessState is set. If complainUrl is non-empty, the complaint button goes
     * through WitnessHelper and arms a refresh for the next resume; otherwise it keeps the local
     * complain() flow. The seal image and its view log appear only when sealUrl is non-empty.
     */
    private void getWitnessInfo(final long orderId) {
        WitnessApi.getWitnessOrder(orderId)
                .enqueue(new SimpleCallback<WitnessOrderResp>() {
                    @Override
                    protected void onSuccessResponse(final WitnessOrderResp resp) {
                        super.onSuccessResponse(resp);
                        // The response can arrive after the screen has closed; views are only
                        // touched while it is active.
                        if (isActive()) {
                            //若接口，成功了
                            titlebar.setRightVisible(true);
                            if (!TextUtils.isEmpty(resp.complainUrl)) {
                                titlebar.setRightText("投诉", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shouldUpdateWitnessState = true;
                                        OrderBiz.reportClickComplain(
                                                getActivity(), mOrderId);
                                        // The flag set above makes onResume re-fetch witness info
                                        // once the user returns from the witness complaint.
                                        WitnessHelper.startComplain(getActivity(), resp);
                                    }
                                });
                            } else {
                                //若未接入存证，仍走旧投诉
                                titlebar.setRightText("投诉", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OrderBiz.reportClickComplain(getActivity(), mOrderId);
                                        complain();
                                    }
                                });
                            }
                            ImageView ivWitness = (ImageView) findViewById(R.id.iv_witness);
                            if (!TextUtils.isEmpty(resp.sealUrl)) {
                                LogHelper.commonLog()
                                        .page("order_info")
                                        .elementId("show_witness_seal")
                                        .view()
                                        .param("order_id", mOrderId)
                                        .enqueue();
                                ivWitness.setVisibility(View.VISIBLE);
                                ImageLoader.with(getActivity()).load(resp.sealUrl).centerCrop().into(ivWitness);
                            } else {
                                ivWitness.setVisibility(View.GONE);
                            }
                            // Stored after the UI update; the protocol listener reads it on the
                            // next tap.
                            mWitnessOrderResp = resp;
                        }

                    }

                    @Override
                    public void onFailure(Call<WitnessOrderResp> call, Throwable e) {
                        super.onFailure(call, e);
                        if (isActive()) {
                            // On failure the button is still shown, keeping whichever complaint
                            // listener was set last (the onCreate one on first load).
                            titlebar.setRightVisible(true);
                        }
                    }
                });
    }

    /**
     * Does nothing until the detail has loaded. ComplainHelper checks the driver first. Only on a
     * pass is the request filled from the detail, with complType and complSource fixed at 2, and
     * ComplainTradeActivity opened.
     */
    public void complain() {
        if (mOrderDetail != null) {
            ComplainHelper.checkComplain(this, mOrderDetail.getDriverId(),
                    StringUtils.normalize(mOrderDetail.getDriverTel()),
                    new ComplainHelper.CheckCallback() {
                        @Override
                        public void onCheckPass(CommonActivity activity, ComplainRequests.SubmitComplRequest request) {
                            request.cargoId = mOrderDetail.messageId;
                            request.complType = 2;
                            request.complSource = 2;
                            request.orderId = mOrderDetail.getOrderId();
                            request.startCityId = mOrderDetail.getStart();
                            request.endCityId = mOrderDetail.getEnd();
                            request.freight = mOrderDetail.charges;
                            request.respondentName = mOrderDetail.driverName;
                            request.respondentInfo = mOrderDetail.driverTrucknumber;
                            // The driver phone is normalized before being parsed to a long for the
                            // request.
                            request.respondentMobile = NumberUtil.toLong(StringUtils.normalize(mOrderDetail.driverTelephone));
                            ComplainTradeActivity.start(activity, request);
                        }
                    });
        }
    }

    /**
     * Shows the loading state and hides it in onComplete, but only while active. A success stores
     * the model and redraws the whole screen. A failure is logged to both the important log and
     * the error reporter before the default handling.
     */
    public void getOrderDetail(final long orderId) {
        showLoading();
        OrderApi.getOrderDetail(orderId).enqueue(
                new ContextCallback<OrderDetailModel>(this) {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (isActive()) {
                            hideLoading();
                        }
                    }

                    @Override
                    protected void onSuccessResponse(OrderDetailModel response) {
                        if (isActive()) {
                            // Must be assigned before processOrderStatus, which reads mOrderDetail
                            // for the status block and arms handlers that read it later.
                            mOrderDetail = response;
                            processOrderStatus(mOrderDetail);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable e) {
                        LogHelper.importantLog().error().model("deal").scenario("deal_info").param("errorMsg", e.getMessage()).enqueue();
                        ErrorLogger.create().module("orders").scenario("detail").param("order_id", orderId).error(e).report();
                        super.onFailure(call, e);
                    }
                });
    }

    /**
     * Fills every block from one model, so repeated calls after cancel, refund or evaluation fully
     * redraw the screen. It also starts the IM lookup and, for registered drivers on orders that
     * are not cancelled, the position requests.
     */
    private void processOrderStatus(OrderDetailModel orderDetailModel) {
        getImInfo(orderDetailModel.getDriverId());
        orderStatusBlock.fillData(mOrderDetail);
        cargoInfoBlock.fillData(orderDetailModel);
        mMapBlock.fillData(orderDetailModel);
        if (!((orderDetailModel.orderType == 1 || orderDetailModel.orderType == 5) && orderDetailModel.driverRegisterState <= 0)) {
        }
        payInfoBlock.fillData(orderDetailModel);
        // Clears the refund listener first, so a re-fetch whose pay status is no longer 1 leaves
        // no stale refund action.
        payInfoBlock.setOnClickDrawbackListener(null);
        // Pay status 0 hides the pay block. Status 1 shows it with the refund action. Any other
        // value, for example 2, shows it with no listener.
        switch (orderDetailModel.orderPayStatus) {
            case 0:
                payInfoBlock.setVisibility(View.GONE);
                break;
            case 1:
                payInfoBlock.setVisibility(View.VISIBLE);
                payInfoBlock.setOnClickDrawbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawback();
                    }
                });
                break;
            default:
                payInfoBlock.setVisibility(View.VISIBLE);
                break;
        }
        // The order number row shows orderId as plain decimal text.
        kvlOrderId.setValue(String.valueOf(orderDetailModel.orderId));

        // Op buttons appear only for orderType 1 or 5. This is the only place `this` becomes their
        // listener, so cancelOrder, buyInsurance and markDelivered only run after the detail has
        // loaded.
        if (orderDetailModel.orderType == 5 || orderDetailModel.orderType == 1) {
            opBtnGroup.setVisibility(View.VISIBLE);
            opBtnGroup.fillData(orderDetailModel);
            opBtnGroup.setOrderOpListener(this);
        } else {
            opBtnGroup.setVisibility(View.GONE);
        }

        if (mMapBlock != null) {
            // Cancelled orders hide the map. The location requests below are also skipped for
            // cancelled orders, so getLocByOrderId never re-shows it.
            mMapBlock.setVisibility(orderDetailModel.hasCanceled() ? View.GONE : View.VISIBLE);
        }

        // The comment block is shown only when a score above 0 exists.
        if (orderDetailModel.commentScore > 0) {
            commentInfoBlock.setVisibility(View.VISIBLE);
            commentInfoBlock.fillData(orderDetailModel);
        } else {
            commentInfoBlock.setVisibility(View.GONE);
        }

        kvlPublishTime.setValue(DateUtil.formatDateTime(orderDetailModel.orderCreateTime));

        // The protocol link, its divider and its holder are toggled together and shown only for a
        // paid order that is not cancelled.
        if (orderDetailModel.hasPayed() && !orderDetailModel.hasCanceled()) {
            tvCheckProtocol.setVisibility(View.VISIBLE);
            findViewById(R.id.line_check_protocol).setVisibility(View.VISIBLE);
            findViewById(R.id.protocol_holder).setVisibility(View.VISIBLE);
        } else {
            tvCheckProtocol.setVisibility(View.GONE);
            findViewById(R.id.line_check_protocol).setVisibility(View.GONE);
            findViewById(R.id.protocol_holder).setVisibility(View.GONE);
        }
        if (orderDetailModel.viewReceipt) {
            tvViewReceipt.setVisibility(View.VISIBLE);
        } else {
            tvViewReceipt.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_node_status)).setText(
                orderDetailModel.curStatusDes);
        // The receipt area appears only for node orders that are not cancelled.
        if (!orderDetailModel.nodeOrder || orderDetailModel.hasCanceled()) {
            findViewById(R.id.receipt_holder).setVisibility(View.GONE);
        } else {
            findViewById(R.id.receipt_holder).setVisibility(View.VISIBLE);
        }
        // 未注册的司机或已取消的订单不定位
        if (orderDetailModel.driverRegisterState > 0 && !orderDetailModel.hasCanceled()) {
            if (orderDetailModel.nodeOrder) {
                queryPositionLogs();
            } else {
                getLocByOrderId(mOrderId);
            }
        }
    }

    /**
     * Uses the cached cancel-reason dictionary when present; otherwise it fetches it, caches it
     * and then shows the dialog. A non-null but empty cached list reaches showCancelOrderDialog,
     * which shows the error toast.
     */
    @Override
    public void cancelOrder() {
        List<Dict> dict = DictBiz.getDictCache(DictBiz.DICT_CANCEL_ORDER);
        if (dict == null) {
            showLoading();
            DictBiz.getDictList(DictBiz.DICT_CANCEL_ORDER)
                    .enqueue(new ContextCallback<DictResponse>(this) {
                        @Override
                        public void onResponse(Call<DictResponse> call, Response<DictResponse> response) {
                            super.onResponse(call, response);
                            // Loading is hidden here for any response and again in onFailure,
                            // covering both outcomes.
                            hideLoading();
                        }

                        @Override
                        protected void onSuccessResponse(DictResponse response) {
                            DictBiz.cacheDict(DictBiz.DICT_CANCEL_ORDER, response);
                            showCancelOrderDialog(response.getList());
                        }

                        @Override
                        public void onFailure(Call<DictResponse> call, Throwable e) {
                            super.onFailure(call, e);
                            hideLoading();
                        }
                    });
        } else {
            showCancelOrderDialog(dict);
        }
    }

    /**
     * Needs a non-empty reason list; otherwise it shows a failure toast. Whether the dialog offers
     * a refund option follows hasRefund(). On confirm, the dialog closes before the request is
     * sent, so the loading state is the only feedback while it runs.
     */
    private void showCancelOrderDialog(List<Dict> dict) {
        if (dict != null && dict.size() != 0) {
            CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(getActivity());
            cancelOrderDialog.setDict(dict);
            cancelOrderDialog.setHasDrawback(mOrderDetail.hasRefund());
            cancelOrderDialog.setActionListener(new CancelOrderDialog.DialogActionListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(final Dialog dialog, int reasonType, String reasonDesc, boolean cbMsgSelected) {
                    OrderService orderService = ServiceFactory.create(OrderService.class);
                    CancleDealRequest request = new CancleDealRequest();
                    request.setOrderId(mOrderDetail.getOrderId());
                    request.setCancelReasonType(reasonType);
                    request.setCancelReasonDesc(reasonDesc);
                    // A checked checkbox sends isRefund 1, otherwise 0.
                    request.setIsRefund(cbMsgSelected ? 1 : 0);
                    dialog.dismiss();
                    showLoading();
                    orderService.requestCancleOrder(request)
                            .enqueue(new ContextCallback<CommonResponse>(getActivity()) {
                                @Override
                                protected void onSuccessResponse(CommonResponse response) {
                                    hideLoading();
                                    // Marks the order changed so finish() reports RESULT_OK. It
                                    // then reloads both the detail and the witness info, since the
                                    // complaint and protocol targets may change.
                                    operated = true;
                                    getOrderDetail(mOrderDetail.getOrderId());
                                    getWitnessInfo(mOrderId);
                                }

                                @Override
                                public void onFailure(Call<CommonResponse> call, Throwable e) {
                                    super.onFailure(call, e);
                                    hideLoading();
                                }
                            });
                }
            });
            cancelOrderDialog.show();
        } else {
            ToastUtil.showToast(getApplicationContext(), "获取数据失败，请稍后再试！");
        }
    }

    @Override
    public void buyInsurance() {
        if (mOrderDetail != null && insuranceLoader != null) {
            startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(this).title("购买保险").url(
                    insuranceLoader.getInnerApp().getUrl()
                            + "#!/create?cargoId="
                            + mOrderDetail.messageId
                            + "&orderId="
                            + mOrderDetail.orderId)));

        }
    }

    /**
     * Arms the witness refresh for the next resume, then opens the evaluation screen for result; a
     * RESULT_OK is handled in onActivityResult.
     */
    @Override
    public void markDelivered() {
        shouldUpdateWitnessState = true;
        CommentActivity.start(this, mOrderDetail.getOrderId(), REQUEST_CODE_EVALUATE);
    }

    /**
     * Mirrors cancelOrder but uses the refund-reason dictionary. It is reachable only from the pay
     * block listener armed when orderPayStatus is 1.
     */
    public void drawback() {
        List<Dict> dict = DictBiz.getDictCache(DictBiz.DICT_REFUND);
        if (dict == null) {
            showLoading();
            DictBiz.getDictList(DictBiz.DICT_REFUND)
                    .enqueue(new ContextCallback<DictResponse>(this) {
                        @Override
                        public void onResponse(Call<DictResponse> call, Response<DictResponse> response) {
                            super.onResponse(call, response);
                            hideLoading();
                        }

                        @Override
                        protected void onSuccessResponse(DictResponse response) {
                            DictBiz.cacheDict(DictBiz.DICT_REFUND, response);
                            showDrawbackDialog(response.getList());
                        }

                        @Override
                        public void onFailure(Call<DictResponse> call, Throwable e) {
                            super.onFailure(call, e);
                            hideLoading();
                        }
                    });
        } else {
            showDrawbackDialog(dict);
        }
    }

    /**
     * Needs a non-empty reason list; otherwise it shows a failure toast. The cancel-also checkbox
     * is hidden for orderType 2, 4 and 6. The fee is divided by 100 before formatting, so 12345
     * becomes 123.45. Unlike the cancel dialog, this one stays open while the request runs.
     */
    private void showDrawbackDialog(List<Dict> dict) {
        if (dict != null && dict.size() != 0) {
            final RefundDialog refundDialog = new RefundDialog(getActivity());
            if (mOrderDetail.orderType == 4
                    || mOrderDetail.orderType == 6
                    || mOrderDetail.orderType == 2) {
                refundDialog.setCbVisility(View.GONE);
            } else {
                refundDialog.setCbVisility(View.VISIBLE);
            }
            refundDialog.setDict(dict);
            refundDialog.setMoney(NumberFormatUtil.format(mOrderDetail.orderCargoFee / 100f));
            refundDialog.setActionListener(new RefundDialog.DialogActionListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(final Dialog dialog, final boolean cbMsgSelected, int itemId, String desc) {
                    OrderService orderService = ServiceFactory.create(OrderService.class);
                    RefundRequest request = new RefundRequest();
                    request.setOrderId(mOrderId);
                    // A checked checkbox asks the server to cancel as well as refund (1),
                    // otherwise 0.
                    request.setIsCancel(cbMsgSelected ? 1 : 0);
                    request.setRefundReasonType(itemId);
                    request.setRefundReasonDesc(desc);
                    orderService.requestRefund(request)
                            .enqueue(new ContextCallback<CommonResponse>(getActivity()) {
                                @Override
                                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                    // Re-enables the refund action for any HTTP response, before
                                    // the default dispatch to success or error handling.
                                    refundDialog.setRefundEnable(true);
                                    super.onResponse(call, response);
                                }

                                @Override
                                protected void onSuccessResponse(CommonResponse response) {
                                    // On success the dialog closes, the order is marked changed,
                                    // and the detail and witness info reload.
                                    dialog.dismiss();
                                    operated = true;
                                    getOrderDetail(mOrderId);
                                    getWitnessInfo(mOrderId);
                                }

                                @Override
                                public void onFailure(Call<CommonResponse> call, Throwable e) {
                                    // The dialog is closed on failure too, and the error message
                                    // is logged before the default failure handling.
                                    dialog.dismiss();
                                    LogHelper.importantLog().error().model("deal").scenario("refund").param("errorMsg", e.getMessage()).enqueue();
                                    super.onFailure(call, e);
                                }
                            });
                }
            });
            refundDialog.show();
        } else {
            ToastUtil.showToast(getApplicationContext(), "获取数据失败，请稍后再试！");
        }
    }

    /**
     * Only an evaluation that returns RESULT_OK reloads the detail here; the witness reload for
     * that flow happens in onResume through the flag set in markDelivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EVALUATE && resultCode == RESULT_OK) {
            operated = true;
            getOrderDetail(mOrderId);
        }
    }

    /**
     * RESULT_OK is set only when some operation succeeded; otherwise the result is left untouched.
     */
    @Override
    public void finish() {
        if (operated) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Routes back presses through finish() so the result is set on that path too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Forwards destroy to the map block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapBlock != null) {
            mMapBlock.onDestroy();
        }
    }

    /**
     * Forwards resume to the map. The witness flag is consumed at most once, and reset before the
     * request so a later resume does not repeat it. Badges are refreshed only once an IM result
     * has been cached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapBlock != null) {
            mMapBlock.onResume();
        }
        if (shouldUpdateWitnessState) {
            shouldUpdateWitnessState = false;
            getWitnessInfo(mOrderId);
        }

        if (commentInfoBlock != null && instantMsgResult != null) {
            commentInfoBlock.updateImNumBadger(instantMsgResult);
        }

        if (orderStatusBlock != null && instantMsgResult != null) {
            orderStatusBlock.updateImNumBadger(instantMsgResult);
        }
    }

    /**
     * Forwards pause to the map block.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapBlock != null) {
            mMapBlock.onPause();
        }
    }

    @Override
    public void onInnerAppLoaded(@Nullable InnerAppInfo innerAppInfo, String action) {
        if ("insurance".equals(action)) {

        }

    }

    /**
     * 协议被点击时触发
     */
    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs the tap whichever protocol page opens.
            OrderBiz.reportClickProtocol(getActivity(), mOrderId);
            // Without a witness response or protocolUrl, the older protocol check runs if the
            // detail has loaded. Otherwise the witness protocol opens and a refresh is armed for
            // the next resume. If neither is loaded, nothing happens.
            if ((mWitnessOrderResp == null || TextUtils.isEmpty(mWitnessOrderResp.protocolUrl)) && mOrderDetail != null) {
                OrderBiz.checkProtocol(getActivity(), mOrderDetail);
            } else if (mWitnessOrderResp != null) {
                shouldUpdateWitnessState = true;
                WitnessHelper.viewProtocol(getActivity(), mWitnessOrderResp);
            }

        }
    };


    @Override
    public void onClick(View v) {
        // Both entries open web pages built by UrlHelper.buildUrl with the order id in the query
        // string. The receipt adds a hash route and logs the tap; both need the detail loaded.
        switch (v.getId()) {
            case R.id.tv_view_receipt:
                reportClickReceipt(mOrderId);
                if (mOrderDetail != null) {
                    startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(this).title("")
                            .url(UrlHelper.buildUrl(
                                    String.format("/dealWaybill/index.html?orderId=%s#!/receipt", mOrderDetail.orderId)))));
                }
                break;
            case R.id.tv_view_history:
                if (mOrderDetail != null) {
                    startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(this).title("")
                            .url(UrlHelper.buildUrl(
                                    String.format("/dealWaybill/index.html?orderId=%s", mOrderDetail.orderId)))));
                }
                break;
        }
    }

    /**
     * The id is sent as a string parameter; this parameter shadows the field of the same name.
     */
    private void reportClickReceipt(long mOrderId) {
        LogHelper.commonLog().page("order_info").tap().elementId("view_receipt").param("order_id", mOrderId + "").enqueue();
    }

    /**
     * Needs the detail loaded. On success the route is stored, drawn and shown if one exists. It
     * then falls back to a single-location query when locateFlag is set or there are no position
     * logs, and always falls back when the request fails.
     */
    private void queryPositionLogs() {
        if (mOrderDetail != null) {
            OrderApi.queryPositionLogs(mOrderId)
                    .enqueue(new SimpleCallback<PositionLogsResp>() {
                        @Override
                        protected void onSuccessResponse(PositionLogsResp response) {
                            super.onSuccessResponse(response);
                            if (isActive() && mMapBlock != null) {
                                mMapBlock.setRouteResp(response);
                                mMapBlock.drawRoute(response);
                                mMapBlock.showIfHasRoute();
                                if (response.locateFlag ||
                                        response.positionLogs == null ||
                                        response.positionLogs.size() == 0) {
                                    getLocByOrderId(mOrderId);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PositionLogsResp> call, Throwable e) {
                            super.onFailure(call, e);
                            getLocByOrderId(mOrderId);
                        }
                    });
        }
    }

    /**
     * Loading is hidden on completion whether or not the screen is still active.
     */
    private void getLocByOrderId(long orderId) {
        showLoading();
        LocationApi.getLocationByOrderId(orderId)
                .enqueue(new SimpleCallback<LocationInfo>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }

                    @Override
                    protected void onSuccessResponse(final LocationInfo info) {
                        if (isActive()) {
                            // When the status is not located or no coordinates came back, a status
                            // with no tip posts an enable event and hides the map unless a route
                            // exists; a status with a tip toasts it.
                            if (!(LocationHelper.isLocated(info.status) && info.hasLocation())) {
                                if (!LocationHelper.hasTip(info.status)) {
                                    EventBus.getInstance().post(new OrderStatusBlock.NeedEnableEvent());
                                    mMapBlock.hideIfHasNoRoute();
                                } else {
                                    String info2Show = LocationHelper.getTip(info.status);
                                    ToastUtil.showToast(getActivity(), info2Show);
                                }
                            } else {
                                double lon = info.longitude;
                                double lat = info.latitude;
                                mMapBlock.setVisibility(View.VISIBLE);
                                // LatLng takes latitude first. The raw point extends the route,
                                // while the location marker uses coordinates passed through
                                // convertMapAxis.
                                mMapBlock.addPos2Route(new LatLng(lat, lon));
                                mMapBlock.setLocationInfo(MapBlock.Helper.convertMapAxis(new LatLng(lat, lon)), info.locateTime);
                            }
                        }
                    }

                    // A result code of -4 posts a renewal event to the status block and hides the
                    // map unless a route exists.
                    @Override
                    protected boolean handleErrorResultResponse(final Call<LocationInfo> call, final Response<LocationInfo> response) {
                        if (response != null && response.body() != null) {
                            //定位功能过期了
                            if (isActive() && response.body().getResult() == -4 && isActive()) {
                                EventBus.getInstance().post(new OrderStatusBlock.NeedRenewalEvent());
                                mMapBlock.hideIfHasNoRoute();
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Runs on every detail load, so the driver's IM state is re-queried after each refresh. The
     * result is cached for onResume and pushed into both the status and comment blocks along with
     * their badge counts.
     */
    private void getImInfo(long driverId) {
        ChatApi.getInstantMsg(driverId, new
                SimpleCallback<ChatApi.InstantMsgResult>() {

                    @Override
                    protected void onSuccessResponse(
                            ChatApi.InstantMsgResult response) {
                        super.onSuccessResponse(response);
                        if (response != null) {
                            instantMsgResult = response;
                            orderStatusBlock.setImInfo(instantMsgResult);
                            commentInfoBlock.setImInfo(instantMsgResult);
                            if (commentInfoBlock != null) {
                                commentInfoBlock.updateImNumBadger(instantMsgResult);
                            }
                            if (orderStatusBlock != null) {
                                orderStatusBlock.updateImNumBadger(instantMsgResult);
                            }
                        }
                    }
                });
    }
}
