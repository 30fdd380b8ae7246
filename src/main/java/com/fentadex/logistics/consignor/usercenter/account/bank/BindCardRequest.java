package com.fentadex.logistics.consignor.usercenter.account.bank;

import com.google.gson.annotations.SerializedName;

/**
 * The card to bind: its number, its holder and its bank.
 */
class BindCardRequest {

    @SerializedName("cardNumber")
    String cardNumber;

    @SerializedName("accountName")
    String accountName;

    @SerializedName("bankName")
    String bankName;

    BindCardRequest(String cardNumber, String accountName, String bankName) {
        this.cardNumber = cardNumber;
        this.accountName = accountName;
        this.bankName = bankName;
    }
}
