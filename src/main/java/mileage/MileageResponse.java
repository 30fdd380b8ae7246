package mileage;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * The driving distance in km, as text; empty when unknown.
 */
public class MileageResponse extends BaseResponse {

    @SerializedName("mileage")
    public String mileage;
}
