package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;

/**
 * The shipper registered under a telephone number. result above 0 means one was found.
 */
public class ShipperInfoResponse {

    @SerializedName("result")
    public int result;

    @SerializedName("userId")
    public long userId;

    @SerializedName("name")
    public String name;

    @SerializedName("info")
    public String info;
}
