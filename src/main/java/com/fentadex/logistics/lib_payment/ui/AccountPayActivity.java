/*
 * Runs a payment without a layout of its own. It reads an OrderInfo from the launching intent and
 * asks PayApi whether the order is already paid; if it is not, it sends a pre-pay request on
 * channel "4". A paid order or a successful pre-pay ends in onPaySuccess, while a network failure
 * on either call or a missing order ends in onPayFailed, and onPayCancel is the third exit. Each
 * exit dismisses the loading dialog, returns a result intent whose "code" extra is 0 for success,
 * 1 for cancel or 2 for failure together with a message, and finishes the activity.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;

import api.PayApi;

import retrofit2.Call;

import payment.PayOptions;

import request.PrePayRequest;

import response.OrderStatus;
import response.PrePayResponse;

import util.PayLogger;

import paykit.LoadingDialog;

public class AccountPayActivity extends FragmentActivity implements PayResultListener {
    private OrderInfo orderInfo;
    private LoadingDialog loadingDialog;
    private static final String SHOW_DIALOG_EXTRA = "param_show_dialog";

    private boolean showDialog;

    /**
     * Both factories must use the same "arg_order_info_obj" key that onCreate reads. This one
     * omits the dialog flag, so onCreate falls back to false and no loading dialog is shown.
     */
    public static Intent newIntent(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, AccountPayActivity.class);
        intent.putExtra("arg_order_info_obj", orderInfo);
        return intent;
    }

    public static Intent newIntentWithDialog(Context context, OrderInfo orderInfo, PayOptions options) {
        Intent intent = new Intent(context, AccountPayActivity.class);
        intent.putExtra("arg_order_info_obj", orderInfo);
        intent.putExtra(SHOW_DIALOG_EXTRA, options.isShowLoading());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = getIntent().getParcelableExtra("arg_order_info_obj");
        showDialog = getIntent().getBooleanExtra(SHOW_DIALOG_EXTRA, false);
        // The dialog object is created even when it will not be shown, so the unconditional
        // dismiss() calls in the exit methods never act on a null field.
        loadingDialog = new LoadingDialog();
        if(showDialog) {
            loadingDialog.show(this, "支付中...");
        }
        // Without an order there is nothing to query, so the activity fails and finishes from
        // inside onCreate.
        if (null == orderInfo) {
            PayLogger.reportError("cash_desk", "AccountPay", "Order info is null");
            onPayFailed("订单信息为空");
        } else {
            queryPayStatus();
        }
    }

    private void queryPayStatus() {
        // The callback is bound to this activity. On failure the superclass handler runs first,
        // and then onPayFailed is called before the error is reported with the order id.
        PayApi.checkOrder(orderInfo).enqueue(new ResponseCallback<OrderStatus>(this) {
            @Override
            protected void onSuccessResponse(OrderStatus queryResult) {
                handleQueryResult(queryResult);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                onPayFailed("支付失败");
                PayLogger.reportOrderError(orderInfo, "isPaySuccess", ErrorReporter.getMessage(t));
                ErrorLogger.error()
                        .model("cash_desk")
                        .scenario("query")
                        .param("order_id", orderInfo.getOrderId())
                        .exception(t)
                        .track();
            }
        });
    }

    @Override
    public void onPayCancel() {
        loadingDialog.dismiss();
        Intent data = new Intent();
        data.putExtra("code", 1);
        data.putExtra("message", "支付取消");
        setResult(RESULT_CANCELED, data);
        this.finish();
    }

    @Override
    public void onPaySuccess() {
        loadingDialog.dismiss();
        Intent data = new Intent();
        data.putExtra("code", 0);
        data.putExtra("message", "支付完成");
        setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    public void onPayFailed(String reason) {
        loadingDialog.dismiss();
        Intent data = new Intent();
        data.putExtra("code", 2);
        data.putExtra("message", reason);
        // The result code here is the literal 2 rather than RESULT_OK (-1) or RESULT_CANCELED (0),
        // so callers must test for 2 to detect failure; the same 2 also appears in the "code"
        // extra.
        setResult(2, data);
        this.finish();
    }

    /**
     * A null status is treated the same as an unpaid one: both start a pre-pay, so a query that
     * returns no body still leads to a payment attempt.
     */
    public void handleQueryResult(OrderStatus queryResult) {
        if (queryResult != null && queryResult.isPaid()) {
            onPaySuccess();
        } else {
            startPrePay();
        }
    }

    private void startPrePay() {
        PrePayRequest request = new PrePayRequest(orderInfo);
        request.setChannel("4");
        // Any successful pre-pay response is reported as success without inspecting its contents;
        // the request object is read again in onFailure to log its channel.
        PayApi.prePay(request).enqueue(new ResponseCallback<PrePayResponse>(this) {
            @Override
            protected void onSuccessResponse(PrePayResponse prePayResult) {
                onPaySuccess();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                PayLogger.reportOrderError(orderInfo, "prePayForNative", ErrorReporter.getMessage(t));
                ErrorLogger.error()
                        .model("cash_desk")
                        .scenario("pay")
                        .param("order_id", orderInfo.getOrderId())
                        .param("channel", request.getChannel())
                        .exception(t)
                        .track();
                onPayFailed("支付失败");
            }
        });
    }
}
