package com.fentadex.logistics.consignor.network.response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * 货源详情
 */
public class CargoDetailResponse extends BaseResponse {

    /**
     * 发货人用户ID
     */
    @SerializedName("cargoUserId")
    private String cargoUserId;

    public String getCargoUserId() {
        return cargoUserId;
    }

    @SerializedName("start")
    private int start;

    @SerializedName("end")
    private int end;

    @SerializedName("truckLength")
    private String truckLength;

    @SerializedName("truckType")
    private int truckType;

    @SerializedName("weight")
    private double weight;

    @SerializedName("capacity")
    private double capacity;

    @SerializedName("cargoName")
    private String cargoName;

    @SerializedName("description")
    private String description;

    @SerializedName("contact")
    private String contactName;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("updateTime")
    private long updateTime;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public int getTruckType() {
        return truckType;
    }

    public double getWeight() {
        return weight;
    }

    public double getCapacity() {
        return capacity;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getDescription() {
        return description;
    }

    public String getContactName() {
        return contactName;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
