package com.fentadex.commonbusiness.usercenter;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * The user's account: balance in fen, the bank card that withdrawals go to, and the smallest
 * amount (in fen) that may be withdrawn.
 */
public class AccountInfoResponse extends BaseResponse {

    @SerializedName("account")
    public Account account;

    @SerializedName("minWithdrawAmount")
    public int minWithdrawAmount;

    public static class Account {

        @SerializedName("balance")
        public long balance;

        @SerializedName("cardNumber")
        public String cardNumber;

        @SerializedName("accountName")
        public String accountName;
    }
}
