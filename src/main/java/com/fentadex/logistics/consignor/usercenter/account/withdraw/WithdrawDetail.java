package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * Progress of one withdrawal: its texts, the card it goes to and its steps.
 */
public class WithdrawDetail extends BaseResponse {

    @SerializedName("withdrawTitle")
    public String withdrawTitle;

    @SerializedName("withdrawMessage")
    public String withdrawMessage;

    @SerializedName("showMessage")
    public String showMessage;

    /** above zero when the card may be edited */
    @SerializedName("showEditBtn")
    public int showEditBtn;

    @SerializedName("cardNumber")
    public String cardNumber;

    @SerializedName("accountName")
    public String accountName;

    @SerializedName("list")
    public List<WithdrawItem> list;

    public static class WithdrawItem {
        @SerializedName("title")
        public String title;

        @SerializedName("time")
        public String time;

        /** 1 when the step is done */
        @SerializedName("status")
        public int status;
    }
}
