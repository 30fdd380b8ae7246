package model;

import com.google.gson.annotations.SerializedName;

/**
 * First page of the truck search on a route: start and end city codes, truck length ("-1" any) and
 * truck type ("-1" any), all sent as strings.
 */
public class DriverListRequest {
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    @SerializedName("truckLength")
    private String truckLength;
    @SerializedName("truckType")
    private String truckType;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }
}
