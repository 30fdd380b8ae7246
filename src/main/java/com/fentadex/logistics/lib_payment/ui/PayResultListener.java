package com.fentadex.logistics.lib_payment.ui;

/**
 * How a pay screen ends: cancelled by the user, paid, or failed with a reason.
 */
public interface PayResultListener {

    void onPayCancel();

    void onPaySuccess();

    void onPayFailed(String reason);
}
