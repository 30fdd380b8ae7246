package com.fentadex.logistics.consignor.network.response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * 货源详情
 */
public class CargoDetailResponse extends BaseResponse {

    /**
     * 发货人用户ID
     */
    @SerializedName("cargoUserId")
    private String cargoUserId;

    public String getCargoUserId() {
        return cargoUserId;
    }
}
