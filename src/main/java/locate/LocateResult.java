package locate;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of a precise locate: the driver's position and the locates left, or a message that says
 * why there is none.
 */
public class LocateResult extends BaseResponse {

    @SerializedName("message")
    public LocateMessage message;

    @SerializedName("locateTimes")
    public int locateTimes;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("locateTime")
    public long locateTime;

    public static class LocateMessage {
        @SerializedName("text")
        public String text;

        /** 1 when the text is to be shown to the user as it is */
        @SerializedName("show")
        public int show;
    }
}
