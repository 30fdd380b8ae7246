package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Whether the user may withdraw, and the alert to show when he may not yet.
 */
public class PermAlertResp extends BaseResponse {

    @SerializedName("withdrawSwitch")
    public boolean withdrawSwitch;

    /** 1 when the alert is to be shown */
    @SerializedName("showAlert")
    public int showAlert;

    @SerializedName("message")
    public String message;

    public boolean needShowAlert() {
        return showAlert == 1;
    }
}
