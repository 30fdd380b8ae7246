package com.fentadex.logistics.consignor.usercenter.account.bank;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of a card binding; message is the text to show, if any.
 */
class BindCardResponse extends BaseResponse {

    @SerializedName("message")
    String message;
}
