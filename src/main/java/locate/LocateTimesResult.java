package locate;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * How many precise locates the user has left.
 */
public class LocateTimesResult extends BaseResponse {

    @SerializedName("locateTimes")
    public int locateTimes;
}
