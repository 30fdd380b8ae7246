package cargoapi;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * How much cargo leaves the cities around the route's start, and whether some of it is new to the
 * user (the nearby tab's red dot).
 */
public class NearbyCountResponse extends BaseResponse {
    @SerializedName("count")
    private int count;
    @SerializedName("showRedDot")
    private boolean showRedDot;

    public int getCount() {
        return count;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }
}
