package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of a withdrawal: the id under which its progress can be read.
 */
public class WithdrawResult extends BaseResponse {

    @SerializedName("withdrawId")
    public String withdrawId;
}
