package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * The reasons a user may pick for a complaint in one scene.
 */
public class ComplainChoicesResponse extends BaseResponse {

    @SerializedName("choices")
    public List<ComplainChoice> choices;

    public static class ComplainChoice {

        @SerializedName("reasonCode")
        public int reasonCode;

        @SerializedName("reasonDesc")
        public String reasonDesc;
    }
}
