package com.fentadex.logistics;

import android.app.Activity;

/**
 * The WeChat client for the cash desk: one WxPayHelper at a time, registered by the screen that
 * pays and released when it closes.
 */
public class WXApiManager {

    private static final WXApiManager INSTANCE = new WXApiManager();

    private WxPayHelper helper;

    public static WXApiManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        helper = new WxPayHelper(activity);
        helper.register();
    }

    public void release() {
        if (helper != null) {
            helper.unregister();
            helper = null;
        }
    }

    public boolean isWeChatAvailable() {
        return helper != null && helper.isWxAvailable();
    }

    public void pay(PayInfo payInfo, final PayCancelCallback callback) {
        if (helper == null || payInfo == null) {
            callback.onWeChatPayFailed("微信支付参数错误");
            return;
        }
        helper.pay(payInfo, new WxPayHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                callback.onWeChatSuccess();
            }

            @Override
            public void onPayFail(String errMsg) {
                callback.onWeChatPayResult(errMsg);
            }
        });
    }
}
