package mileage;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the driving distance between two places, given by their codes.
 */
public class MileageRequest {

    @SerializedName("start")
    public int start;

    @SerializedName("end")
    public int end;

    public MileageRequest(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
