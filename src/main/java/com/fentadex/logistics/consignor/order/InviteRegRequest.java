/*
 * Request body holding one phone number, exposed through telephone accessors but serialized by
 * Gson as "driverTelephone".
 */
package com.fentadex.logistics.consignor.order;

import com.google.gson.annotations.SerializedName;

public class InviteRegRequest {
    @SerializedName("driverTelephone")
    private String driverTelephone;

    public String getTelephone() {
        return driverTelephone;
    }

    public void setTelephone(String telephone) {
        this.driverTelephone = telephone;
    }
}
