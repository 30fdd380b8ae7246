package smslocate;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of a precise locate by SMS: the outcome code of the locate and, when it worked, the
 * driver's position.
 */
public class SmsLocation extends BaseResponse {

    /** the outcome of the locate itself; see SmsHelper */
    @SerializedName("resultCode")
    public int resultCode;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("locateTime")
    public long locateTime;

    /**
     * True when the server accepted the request.
     */
    public boolean isSuccessful() {
        return isSuccess();
    }
}
