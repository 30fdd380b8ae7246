package location;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * The last position of the truck of an order, with the locate status (see LocationHelper).
 */
public class LocationInfo extends BaseResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /** 定位时间（毫秒） */
    @SerializedName("locateTime")
    public long locateTime;

    /**
     * A zero latitude or longitude means no position.
     */
    public boolean hasLocation() {
        return latitude != 0 && longitude != 0;
    }
}
