package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the progress of one withdrawal.
 */
public class WithdrawDetailRequest {

    @SerializedName("withdrawId")
    public String withdrawId;

    public WithdrawDetailRequest(String withdrawId) {
        this.withdrawId = withdrawId;
    }
}
