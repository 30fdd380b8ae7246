/*
 * Payment bridge for web pages. startPay() reads a callback name and a payment type from JSON.
 * Type 4 sends the request to the server as a balance payment; the other types are built from a
 * PayOrderInfo and routed to the PAY_BY_ALI, PAY_BY_UNION or PAY_BY_WECHAT handlers. Results reach
 * the page through doPaySuccess and doPayFailed, which run the named JavaScript function on the UI
 * thread. The callback name, type and order info are fields that every startPay call overwrites,
 * so a result always goes to the callback of the latest call.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import pay.PayClient;

import pay.PayResult;

import app.net.ValueHolder;

import app.pay.model.PayOrderInfo;

import app.task.SimpleProgressTask;

import app.util3.PayUtils;

import app.web.api.BridgeHandler;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.PayInfo;
import com.fentadex.logistics.WxPayHelper;
import com.fentadex.logistics.WxSdkConfig;

import org.json.JSONObject;

public class PaySupport {

    /**
     * 支付类型
     */
    public interface PayType {
        //未知
        int PAY_BY_NULL = 0;
        //支付宝
        int PAY_BY_ALI = 2;
        //银联
        int PAY_BY_UNION = 3;
        //余额支付
        int PAY_BY_BALANCE = 4;
        //微信
        int PAY_BY_WECHAT = 5;
    }

    private Activity ctx;
    private BridgeHandler.TokenProvider tokenProvider;
    private BridgeHandler nativeProvider;

    /**
     * Created and registered on the first WeChat payment, then reused. The success and failure
     * paths unregister it but keep the instance.
     */
    private WxPayHelper mPayHelper;

    /**
     * Name of the page's JavaScript function; it is read when the result is delivered, not when
     * the payment starts.
     */
    String callback;

    public String getCallback(){
        return callback;
    }

    WebView wv;

    public PaySupport(Activity activity, BridgeHandler.TokenProvider tokenProvider, BridgeHandler nativeProvider, WebView wd) {
        this.ctx = activity;
        this.tokenProvider = tokenProvider;
        this.nativeProvider = nativeProvider;
        this.wv = wd;
    }

    private int payType;
    @JavascriptInterface
    public void startPay(String strJson) throws Exception {
        Log.e("PaySupport", strJson);
        JSONObject jsonObject = new JSONObject(strJson);
        // getString and getInt throw JSONException when callback or type is missing, so the call
        // fails before any payment path starts.
        callback = jsonObject.getString("callback");
        payType = jsonObject.getInt("type");

        // Every value other than 4, including 0, goes through PayOrderInfo and the switch, where
        // an unknown type fails with a message.
        if (payType == PayType.PAY_BY_BALANCE) {
            doPayByAccount(jsonObject);
        } else {
            doPayByOther(jsonObject);
        }
    }

    private PayOrderInfo info;

    /**
     * 网页端进行的其他支付都进入这个方法处理
     */
    private void doPayByOther(JSONObject jsonObject) throws Exception {
        info = new PayOrderInfo(jsonObject);
        switch (payType) {
            case PayType.PAY_BY_ALI:
                doAliPay();
                break;
            case PayType.PAY_BY_UNION:
                doUnionPay();
                break;
            case PayType.PAY_BY_WECHAT:
                doWeChatPay();
                break;
            default:
                doPayFailed("位置支付类型");
                break;
        }
    }

    /**
     * 内部的支付调用此方法，进行异步的请求处理
     */
    private void doPayByAccount(final JSONObject jsonObject) throws Exception {
        // The callback and type keys are removed from the caller's JSONObject itself before it is
        // handed to the task.
        jsonObject.remove("callback");
        jsonObject.remove("type");
        new SimpleProgressTask(ctx){

            @Override
            protected void dealUnhandleException(Exception e) {

            }

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return payByAccountFromWeb(jsonObject);
            }

            @Override
            protected void doPostJob(Exception result, Object data) throws Exception {
                // A null exception means payByAccountFromWeb returned without throwing. Otherwise
                // its message goes to the page; for result -9999 that is the server's errorMsg.
                if (result == null) {
                    doPaySuccess();
                } else {
                    doPayFailed(result.getMessage());
                }
            }
        }.execute();
    }

    /**
     * 请求服务端用余额支付，result为1时返回true，否则抛出异常
     */
    public Boolean payByAccountFromWeb(JSONObject jsonObject) throws Exception {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setUrl("https://www.freight.example/logistics/product/paybybalance");
        valueHolder.setEncrypt(false);
        JSONObject task = new JSONObject();
        task.put("id", jsonObject.optString("payNumber"));
        valueHolder.setText(task.toString());
        JSONObject response = nativeProvider.handleRequest(valueHolder);
        Boolean result ;
        // A missing result reads as 0 through optInt and throws ResultCodeException(0, null), as
        // any value other than 1 does. Only -9999 throws a plain Exception carrying errorMsg.
        int res = response.optInt("result");
        if (res == 1) {
            result = true;
        } else if (res != 1) {
            if (res == -9999) {
                throw new Exception(response.optString("errorMsg"));
            }
            throw new ResultCodeException(res, null);
        } else {
            result = false;
        }

        return result;
    }

    private void doAliPay() {
        String orderInfo = info.getOrderInfo();
        // An empty order string starts nothing and reports nothing, so the page callback is not
        // run on this path.
        if (!TextUtils.isEmpty(orderInfo)) {
            PayUtils.PayLauncher.launchPay(ctx, orderInfo, new PayClient.PayResultListener() {
                @Override
                public void onPayResult(PayResult r) {
                    if (r.isSuccess()) {
                        doPaySuccess();
                    } else {
                        doPayFailed(r.getResultMessage());
                    }
                }
            });
        }
    }

    private void doUnionPay() {
        String tradeNumber = info.getTradeNumber();
        if (!TextUtils.isEmpty(tradeNumber)) {
            // No result handling is attached here, so this method itself never runs the page
            // callback.
            PayUtils.PayResultParser.launchPayWithResult(ctx, tradeNumber, false);
        }
    }

    private void doWeChatPay() {
        // The SDK is initialised with a fresh token on every WeChat payment, before the helper is
        // created or checked.
        WxSdkConfig.init(ctx, tokenProvider.getToken());
        if (mPayHelper == null) {
            mPayHelper = new WxPayHelper(ctx);
            mPayHelper.register();
        }

        if (!mPayHelper.isWxAvailable()) {
            // Passing false keeps the helper registered after this failure; every other failure
            // call unregisters it.
            doPayFailed("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", false);
        } else {
            PayInfo payInfo = new PayInfo();
            payInfo.setPartnerId(info.getPartnerId());
            payInfo.setPrepayId(info.getPrepayId());
            payInfo.setNonceStr(info.getNonceStr());
            payInfo.setTimeStamp(info.getTimestamp());
            payInfo.setPackageValue(info.getPackageValue());
            payInfo.setSign(info.getSign());
            payInfo.setExtData("");

            mPayHelper.pay(payInfo, new WxPayHelper.PayCallback() {
                @Override
                public void onPaySuccess() {
                    doPaySuccess();
                }

                @Override
                public void onPayFail(String error) {
                    doPayFailed(error);
                }
            });
        }
    }

    public void doPaySuccess() {
        // Posted with runOnUiThread because WebView methods must run on the UI thread, whichever
        // thread called doPaySuccess.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl("javascript:" + callback + "('success')");
            }
        });

        if (mPayHelper != null) {
            mPayHelper.unregister();
        }
    }

    public void doPayFailed(String resultStatus) {
        // The one-argument form always unregisters the WeChat helper.
        doPayFailed(resultStatus, true);
    }

    /**
     * @param unregister 是否同时注销微信支付回调
     */
    public void doPayFailed(final String resultStatus, boolean unregister) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 结果作为JS字符串字面量传入，避免引号破坏脚本
                wv.loadUrl("javascript:" + callback + "(" + JSONObject.quote(String.valueOf(resultStatus)) + ")");
            }
        });

        if (unregister) {
            if (mPayHelper != null) {
                mPayHelper.unregister();
            }
        }
    }
}
