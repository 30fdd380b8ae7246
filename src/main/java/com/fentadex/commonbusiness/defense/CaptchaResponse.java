package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Where the captcha image for this verification is.
 */
public class CaptchaResponse extends BaseResponse {

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
