package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * How many orders each tab of the order list holds.
 */
public class OrderCount extends BaseResponse {

    @SerializedName("counts")
    public CountInfo counts;

    public static class CountInfo {

        @SerializedName("ongoingCount")
        public int ongoingCount;

        @SerializedName("doneCount")
        public int doneCount;

        @SerializedName("canceledCount")
        public int canceledCount;
    }
}
