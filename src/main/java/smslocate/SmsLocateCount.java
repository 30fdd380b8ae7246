package smslocate;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * How many precise locates by SMS the user has left.
 */
public class SmsLocateCount extends BaseResponse {

    @SerializedName("count")
    public int count;
}
