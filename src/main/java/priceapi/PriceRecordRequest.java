package priceapi;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a driver's price records: count records with ids between before and after.
 */
public class PriceRecordRequest {

    @SerializedName("driverUserId")
    private long driverUserId;

    @SerializedName("before")
    private long before;

    @SerializedName("after")
    private long after;

    @SerializedName("count")
    private int count;

    public void setDriverUserId(long driverUserId) {
        this.driverUserId = driverUserId;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public void setAfter(long after) {
        this.after = after;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
