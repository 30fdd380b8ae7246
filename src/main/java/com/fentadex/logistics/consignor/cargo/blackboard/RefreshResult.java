package com.fentadex.logistics.consignor.cargo.blackboard;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of a cargo re-post; message is the text to show, if any.
 */
public class RefreshResult extends BaseResponse {

    @SerializedName("message")
    public String message;
}
