/*
 * status starts as an empty string, so canPubishCargo is true only for an exact "1" and false when
 * the key is absent.
 */
package com.fentadex.logistics.consignor.network.response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

public class CargoStatusResponse extends BaseResponse {

    @SerializedName("status")
    public String status="";

    //判断是否显示个rdialog
    public boolean canPubishCargo() {
        return "1".equals(status);
    }

}
