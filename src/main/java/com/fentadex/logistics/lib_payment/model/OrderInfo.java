/*
 * Describes one payment order so it can be passed between screens as a Parcel and mapped to JSON
 * keys through Gson annotations. An order holds business and trade types, an amount, an order
 * number and id, a time, a display subject, subtitle and image, an account and two signature
 * strings. A default-constructed instance starts with empty strings and the current time, so its
 * getters return non-null values until a setter or the Parcel constructor replaces them. The
 * private Parcel constructor, reached through CREATOR, reads twelve values in the exact order that
 * writeToParcel writes them.
 */
package com.fentadex.logistics.lib_payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OrderInfo implements Parcelable{
    @SerializedName("bizType")
    private String bizType = "";

    @SerializedName("tradeType")
    private String tradeType = "";

    @SerializedName("tradeAmount")
    private String tradeAmount = "";

    @SerializedName("orderNo")
    private String orderNo = "";

    /**
     * Defaults to the moment this object is created, not to any time taken from the order data.
     */
    @SerializedName("orderTime")
    private Date orderTime = new Date();

    @SerializedName("paySubject")
    private String paySubject = "";

    @SerializedName("paySubtitle")
    private String paySubtitle = "";

    @SerializedName("orderImg")
    private String orderImg = "";

    @SerializedName("accountId")
    private String accountId = "";

    @SerializedName("sign")
    private String sign = "";

    @SerializedName("payStatusSign")
    private String payStatusSign = "";

    @SerializedName("orderId")
    private String orderId = "";

    public OrderInfo() {
    }

    /**
     * The read order differs from the field declaration order, with tradeType coming after
     * orderImg; it only has to mirror writeToParcel, so both methods must be edited together.
     * Strings that were written as null come back as null and override the empty defaults.
     */
    private OrderInfo(Parcel in) {
        bizType = in.readString();
        tradeAmount = in.readString();
        orderNo = in.readString();
        // The date crosses the Parcel as epoch milliseconds; for example, a value written as 1000
        // is rebuilt as new Date(1000).
        orderTime = new Date(in.readLong());
        paySubject = in.readString();
        paySubtitle = in.readString();
        orderImg = in.readString();
        tradeType = in.readString();
        accountId = in.readString();
        sign = in.readString();
        payStatusSign = in.readString();
        orderId = in.readString();
    }

    public String getBizType() {
        return bizType;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public String getPaySubject() {
        return paySubject;
    }

    public String getPaySubtitle() {
        return paySubtitle;
    }

    public String getOrderImg() {
        return orderImg;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public void setPaySubtitle(String paySubtitle) {
        this.paySubtitle = paySubtitle;
    }

    public void setOrderImg(String orderImg) {
        this.orderImg = orderImg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPayStatusSign() {
        return payStatusSign;
    }

    public void setPayStatusSign(String payStatusSign) {
        this.payStatusSign = payStatusSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeString(tradeAmount);
        dest.writeString(orderNo);
        // getTime() is called unconditionally, so orderTime must be non-null whenever the order is
        // parceled, including after a call to setOrderTime.
        dest.writeLong(orderTime.getTime());
        dest.writeString(paySubject);
        dest.writeString(paySubtitle);
        dest.writeString(orderImg);
        dest.writeString(tradeType);
        dest.writeString(accountId);
        dest.writeString(sign);
        dest.writeString(payStatusSign);
        dest.writeString(orderId);
    }

    /**
     * Small holder for a single image string under the same "orderImg" JSON key as the outer
     * class; it is not Parcelable and exposes a public field alongside its accessors.
     */
    public static class OrderImage {
        @SerializedName("orderImg")
        public String orderImg;

        public OrderImage() {
        }

        public OrderImage(String orderImg) {
            this.orderImg = orderImg;
        }

        public String getOrderImg() {
            return orderImg;
        }

        public void setOrderImg(String orderImg) {
            this.orderImg = orderImg;
        }
    }

}
