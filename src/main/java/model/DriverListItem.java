package model;

import com.google.gson.annotations.SerializedName;

/**
 * One driver's truck in the truck search: who he is, his truck and route, and when he posted it.
 */
public class DriverListItem {
    @SerializedName("userId")
    private long userId;
    @SerializedName("contact")
    private String contact;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("number")
    private String number;
    @SerializedName("truckType")
    private int truckType;
    @SerializedName("truckLength")
    private double truckLength;
    @SerializedName("truckLoad")
    private double truckLoad;
    @SerializedName("updateTime")
    private long updateTime;
    /** The request id of the search that found it (set from the page). */
    private String requestId;

    public long getUserId() {
        return userId;
    }

    public String getContact() {
        return contact;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getNumber() {
        return number;
    }

    public int getTruckType() {
        return truckType;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public double getTruckLoad() {
        return truckLoad;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
