package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * Withdraws an amount, in cents, to the user's bank card.
 */
public class WithdrawRequest {

    @SerializedName("amount")
    public long amount;

    public WithdrawRequest(long amount) {
        this.amount = amount;
    }
}
