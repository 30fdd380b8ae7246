package com.fentadex.logistics.consignor.cargo.blackboard;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of an assignment: the order made for the chosen driver.
 */
public class AssignResult extends BaseResponse {

    @SerializedName("orderId")
    public long orderId;
}
