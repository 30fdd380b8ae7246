package com.fentadex.logistics.lib_payment.model;

import com.fentadex.logistics.PayInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The payData of a WeChat prepay: the parameters the WeChat client is called with.
 */
public class WeChatPayOrder {

    @SerializedName("payParams")
    private PayInfo payParams;

    public PayInfo getPayParams() {
        return payParams;
    }
}
