/*
 * Holds one row of an order list, filled from JSON by Gson through the SerializedName keys. It is
 * handed to chat and cargo-summary code through three interfaces, whose getters mostly return a
 * field directly and in a few cases a substitute field or a constant. One of those interfaces
 * declares describeContents and writeToParcel, so items also travel between Android components
 * through a Parcel. writeToParcel and the Parcel constructor walk all 38 instance fields in one
 * fixed order, and that shared order is the only format.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.im.IChatInstantMsg;
import com.fentadex.commonbusiness.im.IOrderChatData;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;

import java.util.List;

public class OrderListItem implements IChatInstantMsg, IOrderChatData, IBriefCargoInfo {

    @SerializedName("orderId")
    public long orderId;
    @SerializedName("messageId")
    public long messageId; // 消息id
    @SerializedName("start")
    public int start;
    @SerializedName("end")
    public int end;
    @SerializedName("truckLength")
    public double truckLength;
    @SerializedName("truckLengthSet")
    public String truckLengthSet;
    @SerializedName("weight")
    public double weight;
    @SerializedName("capacity")
    public double capacity;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("orderType")
    public int orderType;

    @SerializedName("cargoPicture")
    public String cargoPicture;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("cargoTelephone")
    public String cargoTelephone;

    @SerializedName("text")
    public List<String> text;

    @SerializedName("depositText")
    public String depositText;

    @SerializedName("driverPicture")
    public String driverPicture;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverTelephone")
    public String driverTelephone;
    @SerializedName("scoreCargo")
    public int scoreCargo;
    /**
     * These flags come as ints rather than booleans and are parceled as ints too.
     */
    @SerializedName("showPay")
    public int showPay;
    @SerializedName("showCmt")
    public int showCmt;

    @SerializedName("waybillId")
    public long waybillId;//运单id
    @SerializedName("curStatusCode")
    public int curStatusCode;//当前状态码
    @SerializedName("curStatusDes")
    public String curStatusDes;//当前状态描述
    @SerializedName("nextStatusCode")
    public int nextStatusCode;//下一状态码
    @SerializedName("nextStatusDes")
    public String nextStatusDes;//下一状态描述
    @SerializedName("commonStatus")
    public String commonStatus;
    @SerializedName("nodeOrder")
    public boolean nodeOrder;//标示是否是节点运单
    @SerializedName("showUpload")
    public boolean showUpload;//是否上传运单凭证
    @SerializedName("showReceipt")
    public boolean showReceipt;//是否上传回单
    @SerializedName("showFinishBtn")
    public boolean showFinishBtn;//是否显示完成运输按钮

    // im info
    @SerializedName("imEnable")
    public boolean imEnable;
    @SerializedName("imDisableReason")
    public String imDisableReason;
    @SerializedName("imUsername")
    public String imUsername;
    @SerializedName("imPwd")
    public String imPwd;

    /**
     * Only a strictly positive score counts; zero and negative values give false.
     */
    public boolean hasScore(){
        return scoreCargo > 0;
    }
    /**
     * Type 5 marks a special order and 0 a normal one, so any other code is neither.
     */
    public boolean isSpecialType(){
        return orderType == 5;
    }
    public boolean isNormalType(){
        return orderType == 0;
    }

    /**
     * Same value as the code isNormalType checks, though that method compares against a literal 0.
     */
    public static final int DEFAULT_TYPE = 0x0;// 默认
    /**
     * Unlike the other fields, these two are private. They come from JSON or from the setters
     * below and are read through the chat getters.
     */
    @SerializedName("otherName")
    private String otherName;
    @SerializedName("otherAvatar")
    private String otherAvatar;
    @SerializedName("userId")
    public long userId;


    @Override
    public String getCargoName() {
        return cargoName;
    }

    @Override
    public long getOrderId() {
        return orderId;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }


    /**
     * Cargo type has no field of its own, so it repeats cargoName.
     */
    @Override
    public String getCargoType() {
        return cargoName;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    /**
     * Returns the text set of truck lengths, not the numeric truckLength.
     */
    @Override
    public String getTruckLengths() {
        return truckLengthSet;
    }

    /**
     * No truck type field exists, so every item returns -1.
     */
    @Override
    public int getTruckType() {
        return -1;
    }

    @Override
    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String avatar) {
        otherAvatar = avatar;
    }

    @Override
    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String name) {
        otherName = name;
    }

    /**
     * The other chat party is identified by userId.
     */
    @Override
    public long getOtherId() {
        return userId;
    }

    /**
     * Every list item reports itself urgent, whatever its data.
     */
    @Override
    public boolean isUrgent() {
        return true;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Remarks are answered with the cargo telephone field.
     */
    @Override
    public String getRemarks() {
        return cargoTelephone;
    }

    @Override
    public long getUpdateTime() {
        // The list item holds no update time of its own; the order's create time stands for it.
        return createTime;
    }

    // im info
    @Override
    public boolean getImEnable() {
        return imEnable;
    }

    @Override
    public String getImDisableReason() {
        return imDisableReason;
    }

    @Override
    public String getImUsername() {
        return imUsername;
    }

    @Override
    public String getImPwd() {
        return imPwd;
    }

    /**
     * Gson uses this no-argument constructor when it builds items from JSON.
     */
    public OrderListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, because the constructor reads them back the
     * same way. A new field must be added at the same position here and in the constructor, or
     * every value after it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeLong(this.messageId);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeDouble(this.truckLength);
        dest.writeString(this.truckLengthSet);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.capacity);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderType);
        dest.writeString(this.cargoPicture);
        dest.writeString(this.cargoName);
        dest.writeString(this.cargoTelephone);

        // writeStringList accepts a null list and records it so the reader can tell null from
        // empty.
        dest.writeStringList(this.text);

        dest.writeString(this.depositText);
        dest.writeString(this.driverPicture);
        dest.writeString(this.driverName);
        dest.writeString(this.driverTelephone);
        dest.writeInt(this.scoreCargo);
        dest.writeInt(this.showPay);
        dest.writeInt(this.showCmt);
        dest.writeLong(this.waybillId);
        dest.writeInt(this.curStatusCode);
        dest.writeString(this.curStatusDes);
        dest.writeInt(this.nextStatusCode);
        dest.writeString(this.nextStatusDes);
        dest.writeString(this.commonStatus);
        dest.writeByte(this.nodeOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showReceipt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFinishBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.imEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.imDisableReason);
        dest.writeString(this.imUsername);
        dest.writeString(this.imPwd);
        dest.writeString(this.otherName);
        dest.writeString(this.otherAvatar);
        dest.writeLong(this.userId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and any byte other than 0 becomes true.
     */
    protected OrderListItem(Parcel in) {
        this.orderId = in.readLong();
        this.messageId = in.readLong();
        this.start = in.readInt();
        this.end = in.readInt();
        this.truckLength = in.readDouble();
        this.truckLengthSet = in.readString();
        this.weight = in.readDouble();
        this.capacity = in.readDouble();
        this.createTime = in.readLong();
        this.orderType = in.readInt();
        this.cargoPicture = in.readString();
        this.cargoName = in.readString();
        this.cargoTelephone = in.readString();

        // Gives null when null was written and a fresh ArrayList otherwise, so text stays nullable
        // after a round trip.
        this.text = in.createStringArrayList();

        this.depositText = in.readString();
        this.driverPicture = in.readString();
        this.driverName = in.readString();
        this.driverTelephone = in.readString();
        this.scoreCargo = in.readInt();
        this.showPay = in.readInt();
        this.showCmt = in.readInt();
        this.waybillId = in.readLong();
        this.curStatusCode = in.readInt();
        this.curStatusDes = in.readString();
        this.nextStatusCode = in.readInt();
        this.nextStatusDes = in.readString();
        this.commonStatus = in.readString();
        this.nodeOrder = in.readByte() != 0;
        this.showUpload = in.readByte() != 0;
        this.showReceipt = in.readByte() != 0;
        this.showFinishBtn = in.readByte() != 0;
        this.imEnable = in.readByte() != 0;
        this.imDisableReason = in.readString();
        this.imUsername = in.readString();
        this.imPwd = in.readString();
        this.otherName = in.readString();
        this.otherAvatar = in.readString();
        this.userId = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild items and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrderListItem> CREATOR = new Creator<OrderListItem>() {
        @Override
        public OrderListItem createFromParcel(Parcel source) {
            return new OrderListItem(source);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };
}
