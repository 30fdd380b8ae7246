/*
 * Adds smsLocate to the base response. isOk holds only when getResult() is exactly 1, and any
 * other code yields false.
 */
package com.fentadex.logistics.consignor.network.response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

public class AskSingleUnregisterUserResponse extends BaseResponse {

    @SerializedName("smsLocate")
    private int smsLocate;


    /**
     * 是否正常撮合
     */
    public boolean isOk() {
        return getResult() == 1;
    }

    public int getSmsLocate() {
        return smsLocate;
    }
}
