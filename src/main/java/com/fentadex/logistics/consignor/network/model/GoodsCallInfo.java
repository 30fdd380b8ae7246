/*
 * Holds one driver's entry read from JSON by Gson, with each field mapped to the key in its
 * @SerializedName and a getter and setter for every field. It implements Serializable, so an
 * instance can be passed whole through Java serialization.
 */
package com.fentadex.logistics.consignor.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsCallInfo implements Serializable{

    /**
     * driverUserId is a long and stays 0 when the key is absent from the JSON.
     */
    @SerializedName("driverUserId")
    private long driverUserId;//司机ID
    @SerializedName("driverNickName")
    private String driverNickName;//司机昵称
    @SerializedName("picture")
    private String picture;//头像
    @SerializedName("longTelephone")
    private String longTelephone;//电话
    @SerializedName("favRate")
    private String favRate;//好评率
    @SerializedName("carId")
    private String carId;//车牌
    /**
     * The explicit =0 matches the int default, and because the class has a no-arg constructor Gson
     * builds through it, so the initializer applies.
     */
    @SerializedName("price")
    private int price=0;
    /**
     * isPictureAuth, isVip, isTraded and updateTime have no private modifier, so code in this
     * package can read and write them without the accessors.
     */
    @SerializedName("isPictureAuth")
    long isPictureAuth;
    /**
     * isPictureAuth is a long while isMyCar, isVip and isTraded are ints, so their getters return
     * different types.
     */
    @SerializedName("isMyCar")
    private int isMyCar;
    @SerializedName("isVip")
    int isVip;
    @SerializedName("isTraded")
    int isTraded;
    @SerializedName("updateTime")
    long updateTime;
    public long getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(long driverUserId) {
        this.driverUserId = driverUserId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getIsPictureAuth() {
        return isPictureAuth;
    }

    public void setIsPictureAuth(long isPictureAuth) {
        this.isPictureAuth = isPictureAuth;
    }

    public int getIsMyCar() {
        return isMyCar;
    }

    public void setIsMyCar(int isMyCar) {
        this.isMyCar = isMyCar;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIsTraded() {
        return isTraded;
    }

    public void setIsTraded(int isTraded) {
        this.isTraded = isTraded;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getDriverNickName() {
        return driverNickName;
    }

    public void setDriverNickName(String driverNickName) {
        this.driverNickName = driverNickName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLongTelephone() {
        return longTelephone;
    }

    public void setLongTelephone(String longTelephone) {
        this.longTelephone = longTelephone;
    }

    public String getFavRate() {
        return favRate;
    }

    public void setFavRate(String favRate) {
        this.favRate = favRate;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
