package model;

import com.google.gson.annotations.SerializedName;

/**
 * A further page of the truck search: the route, the filter's truck type and load/length range
 * indexes (0 any), and "count" trucks older than "after".
 */
public class DriverListPageRequest {
    @SerializedName("start")
    private int start;
    @SerializedName("end")
    private int end;
    @SerializedName("travelType")
    private int travelType;
    @SerializedName("truckType")
    private int truckType;
    @SerializedName("truckLoadRange")
    private int truckLoadRange;
    @SerializedName("truckLengthRange")
    private int truckLengthRange;
    @SerializedName("after")
    private long after;
    @SerializedName("before")
    private long before;
    @SerializedName("count")
    private int count;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    public void setTruckLoadRange(int truckLoadRange) {
        this.truckLoadRange = truckLoadRange;
    }

    public void setTruckLengthRange(int truckLengthRange) {
        this.truckLengthRange = truckLengthRange;
    }

    public void setAfter(long after) {
        this.after = after;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
