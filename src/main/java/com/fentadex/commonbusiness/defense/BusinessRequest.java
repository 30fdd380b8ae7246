package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

/**
 * Names the business that asks for a verification.
 */
public class BusinessRequest {

    @SerializedName("businessType")
    public int businessType;

    public BusinessRequest(int businessType) {
        this.businessType = businessType;
    }
}
