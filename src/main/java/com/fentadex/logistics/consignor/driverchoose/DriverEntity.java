package com.fentadex.logistics.consignor.driverchoose;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * 一个司机：联系过的司机列表的一行，或按手机号搜索的结果（id 为 0 表示该号码未注册）
 */
public class DriverEntity extends BaseResponse {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("telephone")
    public String telephone;

    @SerializedName("truckNumber")
    public String truckNumber;

    @SerializedName("truckLength")
    public String truckLength;

    @SerializedName("truckType")
    public int truckType;

    /**
     * 已给该司机的报价，0 表示还没有报价
     */
    @SerializedName("price")
    public double price;
}
