/*
 * Runs a checkout screen that shows an order's amount, lists payment channels and hands the chosen
 * channel to a channel-specific payer. On creation it reads the order from the intent, renders it,
 * loads channels (falling back to a local list) and registers a handler for each channel type code
 * in a PayManager. Tapping the pay button requests a pre-pay from the server and dispatches the
 * response to the handler for its channel. Completion is confirmed by querying the order on every
 * resume, with one delayed retry. Success, cancel and failure end the screen through activity
 * results, or show a toast. The paying flag and loadingDialog are shared between the WeChat
 * handler and onPause.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fentadex.logistics.PayCancelCallback;
import com.fentadex.logistics.WXApiManager;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.fentadex.logistics.lib_payment.model.PayChannelRepository;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.Monitor;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.loader.ImageLoader;

import alipay.AliPayHelper;
import alipay.AliPayResult;
import api.PayApi;
import helper.JsonHelper;
import helper.PayChannelHelper;
import util.PayLogger;
import helper.ViewHelper;
import payment.ClientParams;
import payment.PayState;
import com.fentadex.logistics.consignor.R;
import paykit.DataCallback;
import paykit.LoadingDialog;
import paykit.PayChannelHandler;
import paykit.PayManager;
import retrofit2.Call;
import request.PrePayRequest;
import response.OrderStatus;
import response.PayChannelResponse;
import response.PrePayResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一支付入口
 */

public class PayEntryActivity extends FragmentActivity implements View.OnClickListener,
        PayResultListener {

    //Activity Arguments
    private static final String EXTRA_CLIENT_PARAMS = "arg_client_params";

    //Property
    private OrderInfo orderInfo;
    /**
     * Optional; when it carries a non-empty cancel hint, cancelling asks for confirmation first.
     */
    private ClientParams clientParams;

    //Views
    private ViewGroup payWayContainer;
    private ViewGroup orderInfoContainer;
    private TextView amountView;
    private View expandAllView;
    private Button payButton;

    //Listener
    private PayChannelResponse.Channel selectedChannel;
    /**
     * Set together with selectedChannel by the radio listener in createChannelView; both stay null
     * until channels render, and submitPay does nothing while the channel is null.
     */
    private CompoundButton selectedButton;

    //Pay
    private PayManager payManager;
    /**
     * One handler instance serves both WeChat type codes "3" and "5"; the same objects are
     * registered again each time registerPayChannels runs.
     */
    private PayChannelHandler wechatPayCallback = new WeChatPayCallback();
    private PayChannelHandler aliPayCallback = new AliPayCallback();
    private PayChannelHandler bankCardPayCallback = new BankCardPayCallback();
    /**
     * Set when a WeChat payment starts and cleared in onPause, which then also dismisses
     * loadingDialog so the "支付中" dialog does not stay up while the other app is in front.
     */
    private boolean paying = false;

    //Result
    private Handler handler;
    /**
     * Delay before the single re-query that pollOrderStatus makes after the first order check is
     * unpaid or fails.
     */
    private static final long QUERY_DELAY_MILLIS = 2000;
    //loading progress
    private LoadingDialog loadingDialog;

    //相关request code
    private static final int REQUEST_BANK_CARD = 512;

    /**
     * Builds the launch intent; the order goes in as a Parcelable under a literal key and the
     * client params as a Serializable, matching how parseIntent reads them back.
     */
    public static Intent newIntent(Context context, OrderInfo orderInfo, ClientParams clientParams) {
        Intent intent = new Intent(context, PayEntryActivity.class);
        intent.putExtra("arg_order_info_obj", orderInfo);
        intent.putExtra(EXTRA_CLIENT_PARAMS, clientParams);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before parseIntent, because parseIntent writes into payButton and
        // amountView and attaches the order renderer to orderInfoContainer; the Handler is created
        // afterwards on the main thread and is only used later by pollOrderStatus.
        setContentView(R.layout.activity_to_pay);
        initViews();
        parseIntent(getIntent());
        handler = new Handler();
    }

    private void parseIntent(Intent intent) {
        orderInfo = intent.getParcelableExtra("arg_order_info_obj");
        clientParams = (ClientParams) intent.getSerializableExtra(EXTRA_CLIENT_PARAMS);

        //Order
        if (orderInfo != null) {
            OrderInfoRenderer renderer =
                    OrderInfoRenderer.create(this);
            renderer.bind(orderInfo);
            renderer.attachTo(orderInfoContainer);

            // Example: a trade amount of "12345" cents becomes 123.45, so the button text is
            // formatted with "123.45"; an unparsable amount yields 0 and shows "0.0".
            float amount = centsToYuan(orderInfo.getTradeAmount());
            payButton.setText(String.format(getString(R.string.confirm_pay), String.valueOf(amount)));

            Spannable amountStr = new SpannableString(
                    String.format(getString(R.string.need_pay_amount), String.valueOf(amount)));
            // Applies the text_size_money_sign size to the first character only (span 0 to 1) of
            // the formatted need-pay string.
            amountStr.setSpan(
                    new TextAppearanceSpan(null, Typeface.NORMAL,
                            getResources().getDimensionPixelSize(R.dimen.text_size_money_sign), null,
                            null), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountView.setText(amountStr);

            payManager = new PayManager();
            // The helper is initialised before loading so getLocalPayChannels can serve as the
            // fallback from either callback of loadPayChannels.
            PayChannelHelper.init(this);
            loadPayChannels();
        } else {
            PayLogger.reportError("cash_desk", "", "Order info is null");
            // Without an order the screen toasts the reason and closes without setting an explicit
            // result.
            onPayFailed("订单信息为空");
            finish();
        }
    }

    private void initViews() {
        orderInfoContainer = (ViewGroup) ViewHelper.findView(this, R.id.order_info);
        amountView = (TextView) ViewHelper.findView(this, R.id.trade_amount);
        payWayContainer = (ViewGroup) ViewHelper.findView(this, R.id.way_to_pay);
        expandAllView = ViewHelper.findView(this, R.id.expand_all);
        payButton = (Button) ViewHelper.findView(this, R.id.btn_do_pay);
        payButton.setOnClickListener(this);
        XwTitlebar xwTitlebar = (XwTitlebar) ViewHelper.findView(this, R.id.xwtitle);
        xwTitlebar.setTitle(getResources().getString(R.string.pay_entry_title));
        // The title bar's left action and the back key both route into onPayCancel.
        xwTitlebar.setLeftText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayCancel();
            }
        });
        xwTitlebar.setRightVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_do_pay) {
            submitPay();
        }
    }

    @Override
    public void onPayCancel() {
        DebugUtil.log("Pay", "Canceled");
        // A non-empty cancel hint turns cancelling into a confirmation dialog: the positive button
        // only dismisses it and keeps the user on this screen, while the negative one finishes
        // with a cancel result.
        if (clientParams != null && !TextUtils.isEmpty(clientParams.getCancelHint())) {
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(clientParams.getCancelHint())
                    .setPositiveButton("继续支付", null)
                    .setNegativeButton("放弃支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithCancel();
                        }
                    })
                    .show();
        } else {
            finishWithCancel();
        }
    }

    /**
     * Result contract for the caller: cancel returns RESULT_CANCELED with code 1, while
     * onPaySuccess returns RESULT_OK with code 0, each with a message extra.
     */
    private void finishWithCancel() {
        Intent data = new Intent();
        data.putExtra("code", 1);
        data.putExtra("message", "支付取消");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onPaySuccess() {
        DebugUtil.log("Pay", "Completed");

        // Payment is recorded in PayState before finishing; submitPay checks PayState.canPay
        // before starting any payment.
        PayState.markPaid(this);
        Intent data = new Intent();
        data.putExtra("code", 0);
        data.putExtra("message", "支付完成");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPayFailed(String reason) {
        DebugUtil.log("Pay", "Failed");
        // Failure only toasts the reason; the screen stays open so another channel can be tried.
        ViewHelper.showToast(this, reason);
    }

    /**
     * Called with the server's order status; only a status reported as paid finishes the screen,
     * and anything else leaves it unchanged.
     */
    public void onOrderChecked(OrderStatus status) {
        if (status != null && status.isPaid()) {
            onPaySuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the WXApiManager.register call in registerPayChannels.
        WXApiManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        onPayCancel();
    }

    /**
     * Default channels are shown first, and the extra channels are appended after them but hidden
     * until the expand view is tapped. Example: 2 default and 3 extra channels give 5 rows; rows 3
     * to 5 and their dividers start hidden, and the fifth row's divider stays hidden because it is
     * the last.
     */
    private void renderChannels(PayChannelResponse.ChannelList payChannelList) {
        // Copied so that appending the extra channels does not modify the list held by the
        // response.
        List<PayChannelResponse.Channel> localChannels = new ArrayList<>(payChannelList.getDefaultChannels());
        List<PayChannelResponse.Channel> remoteChannels = payChannelList.getMoreChannels();
        final List<View> hiddenViews = new ArrayList<>();
        final List<View> hiddenDecorViews = new ArrayList<>();

        boolean hasRemoteChannels = false;
        if (remoteChannels != null && remoteChannels.size() > 0) {
            hasRemoteChannels = true;
            localChannels.addAll(remoteChannels);
        }

        for (int i = 0; i < localChannels.size(); i++) {
            final PayChannelResponse.Channel channel = localChannels.get(i);
            View v = createChannelView(channel, i);
            // Each row is followed by a one-pixel divider indented by margin_content; rows and
            // dividers are added to payWayContainer in alternating order.
            View decor = new View(this);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_content);
            decor.setLayoutParams(lp);
            decor.setBackgroundResource(R.color.divider);

            // List.contains compares with equals, so hiding depends on how channels compare.
            if (hasRemoteChannels && remoteChannels.contains(channel)) {
                v.setVisibility(View.GONE);
                decor.setVisibility(View.GONE);
                hiddenViews.add(v);
                hiddenDecorViews.add(decor);
            }

            if (i == localChannels.size() - 1) { //最后一个不显示装饰线
                decor.setVisibility(View.GONE);
            }

            payWayContainer.addView(v);
            payWayContainer.addView(decor);
        }

        if (hasRemoteChannels) {
            expandAllView.setVisibility(View.VISIBLE);
            expandAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandAllView.setVisibility(View.GONE);
                    // The two hidden lists are filled in the same loop, so index i pairs each row
                    // with its own divider; the last revealed divider stays hidden because that
                    // row is at the bottom.
                    for (int i = 0; i < hiddenViews.size(); i++) {
                        hiddenViews.get(i).setVisibility(View.VISIBLE);
                        View viewDecor = hiddenDecorViews.get(i);
                        if (i == hiddenViews.size() - 1) {
                            viewDecor.setVisibility(View.GONE);
                        } else {
                            viewDecor.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        // Handlers are registered only after the list has rendered, whether the channels came from
        // the server or the local fallback, so a pre-pay response can be dispatched only once
        // channel loading has finished.
        registerPayChannels(payChannelList);
    }

    private View createChannelView(final PayChannelResponse.Channel channel, int index) {
        View channelView = LayoutInflater.from(this).inflate(R.layout.item_payment, null, false);

        ImageView icon = (ImageView) ViewHelper.findChild(channelView, R.id.pay_icon);
        int resId = getChannelIconRes(channel);
        // Channels without an icon URL use the built-in drawable for their type; with a URL, that
        // drawable is the placeholder while the remote image loads.
        if (TextUtils.isEmpty(channel.getIconUrl())) {
            ImageLoader.with(this).load(resId).defaultImage(resId).into(icon);
        } else {
            ImageLoader.with(this).load(channel.getIconUrl())
                    .defaultImage(resId)
                    .into(icon);
        }

        TextView name = (TextView) ViewHelper.findChild(channelView, R.id.name);
        name.setText(channel.getName());

        TextView paychannelDesc = (TextView) ViewHelper.findChild(channelView, R.id.desc);
        if (!TextUtils.isEmpty(channel.getDesc())) {
            paychannelDesc.setVisibility(View.VISIBLE);
            paychannelDesc.setText(channel.getDesc());
        }

        final String payChannelDiscount = channel.getDiscount();
        TextView discount = (TextView) ViewHelper.findChild(channelView, R.id.pay_channel_discount);
        if (!TextUtils.isEmpty(payChannelDiscount)) {
            discount.setVisibility(View.VISIBLE);
            discount.setText(payChannelDiscount);
        }

        // Each row is inflated separately, so the radio buttons share no group; the listener keeps
        // a single selection by unchecking the previous button. That uncheck fires this listener
        // again with isChecked false, which is ignored.
        final RadioButton radioButton = (RadioButton) ViewHelper.findChild(channelView, R.id.choose);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (selectedButton != null) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = buttonView;
                    selectedChannel = channel;
                }
            }
        });

        // Checking the first row fires the listener, so the first channel is preselected as soon
        // as the list renders.
        if (index == 0) {
            radioButton.setChecked(true);
        }
        // Tapping anywhere on the row selects it, not only the radio button.
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton.setChecked(true);
            }
        });
        return channelView;
    }

    private int getChannelIconRes(PayChannelResponse.Channel channel) {
        // Type codes match the ones registered in registerPayChannels ("3" and "5" share an icon);
        // any other type gives 0, which is then passed to the image loader as both image and
        // default.
        int resId = 0;
        switch (channel.getType()) {
            case "2":
                resId = R.drawable.icon_pay_zfb;
                break;
            case "3":
            case "5":
                resId = R.drawable.icon_pay_wx;
                break;
            case "6":
                resId = R.drawable.icon_pay_yb;
                break;
        }
        return resId;
    }

    //Check Order Status After 2 Seconds

    private void pollOrderStatus(final Call<OrderStatus> call, final LoadingDialog dialog) {
        // Makes exactly one more check after QUERY_DELAY_MILLIS and does not reschedule itself;
        // the dialog from queryOrder is dismissed here in both outcomes unless the activity is
        // finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                call.enqueue(new ResponseCallback(PayEntryActivity.this) {
                    @Override
                    protected void onSuccessResponse(Object entity) {
                        handleResult((OrderStatus) entity);
                    }

                    protected void handleResult(OrderStatus result) {
                        // Skips UI work if the screen is closing, for example when a success has
                        // already finished it.
                        if (!isFinishing()) {
                            onOrderChecked(result);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!isFinishing()) {
                            super.onFailure(call, t);
                            dialog.dismiss();
                        }
                        // Failures are reported to the logger and the monitor even when the
                        // activity is finishing.
                        PayLogger.reportOrderError(orderInfo, "isPaySuccess", ErrorReporter.describe(t));
                        Monitor.error()
                                .module("cash_desk")
                                .scenario("query")
                                .param("order_id", orderInfo.getOrderId())
                                .exception(t)
                                .report();
                    }
                });
            }
        }, QUERY_DELAY_MILLIS);
    }

    /**
     * Runs from onResume, so it fires when the screen first appears and again on return from
     * another app or from InstantPayActivity. A paid result finishes at once; an unpaid result or
     * a failure falls through to pollOrderStatus.
     */
    private void queryOrder() {
        //检查订单状态
        final LoadingDialog dialog = new LoadingDialog();
        dialog.show(this, "检查订单...");
        final Call<OrderStatus> call = PayApi.checkOrder(orderInfo);
        call.enqueue(new ResponseCallback(PayEntryActivity.this) {
            @Override
            protected void onSuccessResponse(Object entity) {
                handleResult((OrderStatus) entity);
            }

            protected void handleResult(OrderStatus result) {
                //检查成功即返回
                if (result.isPaid()) {
                    dialog.dismiss();
                    onOrderChecked(result);
                } else {
                    // A Retrofit Call can be executed only once, so the retry uses a clone of the
                    // same request.
                    pollOrderStatus(call.clone(), dialog);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pollOrderStatus(call.clone(), dialog);
            }
        });
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // Nothing happens if no channel is selected or PayState reports that paying is not
        // allowed.
        if (selectedChannel != null && PayState.canPay(this)) {
            // For WeChat types, the WeChat client is checked first; if it is unavailable, the user
            // is told and the event is reported instead of requesting a pre-pay.
            if (isWeChatChannel()
                    && !WXApiManager.getInstance()
                    .isWeChatAvailable()) { //检测是否安装微信，如果没有安装，走返回Toast,上报检查。
                ToastUtil.show("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", this);
                PayLogger.reportOrderError(orderInfo, "WeChatEnvironmentFailed",
                        "WeChat Environment not ok");
            } else {
                PrePayRequest payRequest = new PrePayRequest(orderInfo);
                // The server receives the selected channel's type code, and its response names the
                // channel whose handler will pay.
                payRequest.setChannel(selectedChannel.getType());
                requestPrePay(payRequest);
            }
        }
    }

    private void requestPrePay(final PrePayRequest prePayRequest) {
        final LoadingDialog dialog = new LoadingDialog();
        dialog.show(this, "加载中...");
        PayApi.prePay(prePayRequest).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccessResponse(Object entity) {
                handlePrePay((PrePayResponse) entity);
            }

            protected void handlePrePay(PrePayResponse prePayResponse) {
                dialog.dismiss();
                if (prePayResponse != null) {
                    // The handler is looked up by the channel returned in the response, not by
                    // selectedChannel.
                    payManager.getHandler(prePayResponse.getChannel()).pay(prePayResponse);
                } else {
                    DebugUtil.log("PayCenter", "Network Error");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                // super.onFailure applies the shared ResponseCallback error handling before the
                // failure is reported with the order id and channel.
                super.onFailure(call, t);
                PayLogger.reportOrderError(orderInfo, "prePayForNative", ErrorReporter.describe(t));
                Monitor.error()
                        .module("cash_desk")
                        .scenario("pay")
                        .param("order_id", orderInfo.getOrderId())
                        .param("channel", prePayRequest.getChannel())
                        .exception(t)
                        .report();
            }
        });
    }

    private boolean isWeChatChannel() {
        // "5" and "3" are the two types routed to the WeChat handler in registerPayChannels.
        return "5".equals(selectedChannel.getType()) || "3".equals(selectedChannel.getType());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while a WeChat payment is in progress closes its dialog; onResume
        // then checks the order with the server.
        if (paying) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            paying = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-checks the order, which is how completion by an external app or another
        // activity is detected.
        queryOrder();
    }

    private void loadPayChannels() {
        final LoadingDialog dialog = new LoadingDialog();
        dialog.show(this, "加载中...");
        // A null response or a null channel list falls back to the local channels, as does an
        // error, so both callbacks render a list and dismiss the loading dialog.
        new PayChannelRepository(this).load(orderInfo,
                new DataCallback<PayChannelResponse>() {
                    @Override
                    public void onSuccess(PayChannelResponse payChannelResponse) {
                        PayChannelResponse.ChannelList payChannel = null;
                        if (payChannelResponse != null) {
                            payChannel = payChannelResponse.getChannelList();
                        }
                        if (payChannel == null) {
                            payChannel = getLocalPayChannels();
                        }
                        renderChannels(payChannel);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        renderChannels(getLocalPayChannels());
                        dialog.dismiss();
                        PayLogger.reportOrderError(orderInfo, "getPayChannelList", ErrorReporter.describe(throwable));
                        Monitor.error()
                                .module("cash_desk")
                                .scenario("list")
                                .param("order_id", orderInfo.getOrderId())
                                .exception(throwable)
                                .report();
                    }
                });
    }

    /**
     * Maps each channel type code to its handler; WXApiManager is registered with this activity
     * here and released in onDestroy.
     */
    private void registerPayChannels(PayChannelResponse.ChannelList payChannelList) {
        WXApiManager.getInstance().register(this);
        payManager.register("3", wechatPayCallback);
        payManager.register("5", wechatPayCallback);
        payManager.register("2", aliPayCallback);
        payManager.register("6", bankCardPayCallback);
    }

    private PayChannelResponse.ChannelList getLocalPayChannels() {
        return PayChannelHelper.getLocalChannels(this);
    }

    private float centsToYuan(String cents) {
        /************************************
         * 将以分为单位的金额转换为以元为单位的浮点数，解析失败时返回0
         */
        long intCents;
        try {
            intCents = Long.parseLong(cents);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Divides in float arithmetic: 12345 cents gives 123.45 yuan, and 50 gives 0.5.
        return Float.valueOf(intCents) / Float.valueOf(100);
    }

    private class WeChatPayCallback implements PayCancelCallback, PayChannelHandler {

        @Override
        public void onWeChatSuccess() {
            onPaySuccess();
        }

        @Override
        public void onWeChatPayResult(String failedMsg) {
            PayLogger.reportOrderError(orderInfo, "WeChatPay", failedMsg);
            onPayFailed(failedMsg);
        }

        @Override
        public void onWeChatPayFailed(String error) {
            // Unlike onWeChatPayResult, this path only shows the message and does not report it to
            // PayLogger.
            ViewHelper.showToast(PayEntryActivity.this, error);
        }

        @Override
        public void pay(PrePayResponse prePayResponse) {
            // The pre-pay payData is a JSON string parsed into a WeChatPayOrder, whose pay params
            // go to the WeChat client; this object also receives the outcome through its
            // PayCancelCallback methods.
            Type wechatOrderType = TypeToken.get(
                    com.fentadex.logistics.lib_payment.model.WeChatPayOrder.class).getType();
            com.fentadex.logistics.lib_payment.model.WeChatPayOrder wechatOrder =
                    (com.fentadex.logistics.lib_payment.model.WeChatPayOrder) JsonHelper.fromJson(prePayResponse.getPayData(),
                            wechatOrderType);
            // The flag and dialog are set before handing off, so onPause can dismiss the dialog
            // when the WeChat client comes to the front.
            paying = true;
            loadingDialog = new LoadingDialog();
            loadingDialog.show(PayEntryActivity.this, "支付中...");
            WXApiManager.getInstance().pay(wechatOrder.getPayParams(), this);
        }
    }

    private class BankCardPayCallback implements PayChannelHandler {
        @Override
        public void pay(PrePayResponse prePayResponse) {
            // Opens InstantPayActivity with the pre-pay data and the bank-card title; on return,
            // onResume runs queryOrder to learn whether the order was paid.
            startActivityForResult(
                    InstantPayActivity.newIntent(PayEntryActivity.this,
                            prePayResponse.getPayData(), getString(R.string.bank_card_pay_title)),
                    REQUEST_BANK_CARD);
        }
    }

    private class AliPayCallback implements AliPayHelper.Listener, PayChannelHandler {
        AliPayHelper alipay;

        /**
         * One helper is created per activity and reused for every Alipay attempt.
         */
        public AliPayCallback() {
            alipay = new AliPayHelper();
        }

        @Override
        public void onAliPayResult(AliPayResult result) {
            // Success finishes the screen; otherwise the message is reported and toasted, and the
            // user can choose again.
            if (result.isSuccess()) {
                onPaySuccess();
            } else {
                PayLogger.reportOrderError(orderInfo, "AliPay", result.getMessage());
                onPayFailed(result.getMessage());
            }
        }

        @Override
        public void pay(PrePayResponse prePayResponse) {
            alipay.pay(PayEntryActivity.this, prePayResponse.getPayData(), this);
        }
    }
}
