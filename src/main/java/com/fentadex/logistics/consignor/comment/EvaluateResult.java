package com.fentadex.logistics.consignor.comment;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of a rating: the points it earned.
 */
public class EvaluateResult extends BaseResponse {

    @SerializedName("score")
    public int score;
}
