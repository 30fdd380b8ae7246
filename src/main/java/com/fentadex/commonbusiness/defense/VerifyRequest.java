package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

/**
 * What the user entered in a verification dialog, for one business and source.
 */
public class VerifyRequest {

    @SerializedName("businessType")
    public int businessType;

    @SerializedName("content")
    public String content;

    @SerializedName("source")
    public String source;

    public VerifyRequest(int businessType, String content, String source) {
        this.businessType = businessType;
        this.content = content;
        this.source = source;
    }
}
