package com.fentadex.logistics.consignor.cargo.blackboard;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of the nearby count: how many drivers are around the user, as the text to show.
 */
public class NearbyCompanyResult extends BaseResponse {

    @SerializedName("nearbyCount")
    public String nearbyCount;
}
