package com.fentadex.logistics.consignor.auth;

import com.google.gson.annotations.SerializedName;

/**
 * 身份认证结果：result 为 1 时成功，否则 message 为失败原因
 */
public class IdentityAuthResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("errorMsg")
    public String message;

    public boolean isSuccess() {
        return result == 1;
    }
}
