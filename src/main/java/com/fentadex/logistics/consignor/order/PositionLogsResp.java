/*
 * Gson-mapped response for an order's position track: a center position, position log strings, the
 * last locate time, and unload and locate flags.
 */
package com.fentadex.logistics.consignor.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PositionLogsResp {

    @SerializedName("centerPos")
    public String centerPos;
    @SerializedName("positionLogs")
    public List<String> positionLogs;
    @SerializedName("lastLocateTime")
    public long lastLocateTime;
    @SerializedName("unloadFlag")
    public boolean unloadFlag;
    @SerializedName("locateFlag")
    public boolean locateFlag;

}
