package com.fentadex.logistics.consignor.driverprofile;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * A driver as his profile shows him: person, truck, trade count, follow state, price records and
 * the last known location.
 */
public class DriverDetail extends BaseResponse implements DriverInfoDiv.DriverInfo {

    @SerializedName("realName")
    public String realName;

    /** 货主给司机的备注名 */
    @SerializedName("nickName")
    public String nickName;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("avatarAuthed")
    public boolean avatarAuthed;

    @SerializedName("telephone")
    public String telephone;

    /** 注册时间，例如 "2015-06-01注册" */
    @SerializedName("registerDate")
    public String registerDate;

    @SerializedName("nameAuthed")
    public boolean nameAuthed;

    @SerializedName("truckAuthed")
    public boolean truckAuthed;

    @SerializedName("truckNumber")
    public String truckNumber;

    @SerializedName("truckAge")
    public int truckAge;

    @SerializedName("truckModel")
    public String truckModel;

    /** 载重（吨） */
    @SerializedName("truckLoad")
    public int truckLoad;

    @SerializedName("truckType")
    public int truckType;

    @SerializedName("dealCount")
    public int dealCount;

    /** 大于 0 表示已关注 */
    @SerializedName("followState")
    public int followState;

    @SerializedName("priceRecordCount")
    public int priceRecordCount;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /** 定位时间（毫秒） */
    @SerializedName("locateTime")
    public long locateTime;

    @SerializedName("cityId")
    public int cityId;

    @Override
    public String getRealName() {
        return realName;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean isAvatarAuthed() {
        return avatarAuthed;
    }

    @Override
    public String getPhone() {
        return telephone;
    }

    @Override
    public String getRegisterDate() {
        return registerDate;
    }

    @Override
    public boolean isNameAuthed() {
        return nameAuthed;
    }

    @Override
    public boolean isTruckAuthed() {
        return truckAuthed;
    }

    @Override
    public String getTruckNumber() {
        return truckNumber;
    }

    @Override
    public int getTruckAge() {
        return truckAge;
    }

    @Override
    public String getTruckModel() {
        return truckModel;
    }

    @Override
    public int getTruckLoad() {
        return truckLoad;
    }

    @Override
    public int getTruckType() {
        return truckType;
    }

    @Override
    public int getDealCount() {
        return dealCount;
    }
}
