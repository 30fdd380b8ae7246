package com.fentadex.logistics;

/**
 * How a WeChat payment started by WXApiManager ends.
 */
public interface PayCancelCallback {

    void onWeChatSuccess();

    /** WeChat answered that the payment did not go through (cancelled or failed). */
    void onWeChatPayResult(String failedMsg);

    /** The payment could not be started. */
    void onWeChatPayFailed(String error);
}
