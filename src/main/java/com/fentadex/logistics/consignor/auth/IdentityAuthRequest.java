package com.fentadex.logistics.consignor.auth;

import com.google.gson.annotations.SerializedName;

/**
 * 身份认证请求：姓名和身份证号
 */
public class IdentityAuthRequest {

    @SerializedName("realName")
    private String realName;

    @SerializedName("idCardNo")
    private String idCardNo;

    public IdentityAuthRequest(String realName, String idCardNo) {
        this.realName = realName;
        this.idCardNo = idCardNo;
    }
}
