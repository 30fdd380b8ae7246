package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;

/**
 * The driver registered under a telephone number. result above 0 means one was found.
 */
public class DriverInfoResponse {

    @SerializedName("result")
    public int result;

    @SerializedName("userId")
    public long userId;

    @SerializedName("name")
    public String name;

    @SerializedName("plateNumber")
    public String plateNumber;
}
