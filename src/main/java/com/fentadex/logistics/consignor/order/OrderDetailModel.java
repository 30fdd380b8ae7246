/*
 * Holds one order's detail, filled by Gson through the @SerializedName keys, and exposes it
 * through several view interfaces: chat counterpart data, order info, driver info, comment info
 * and payment info. Most interface methods return a field unchanged. A few derive values: the
 * freight in whole units, a formatted load time, a loading-method label, and boolean flags from
 * integer codes. The same fields also travel between components by Parcel, where writeToParcel and
 * the Parcel constructor must handle them in one shared order.
 */
package com.fentadex.logistics.consignor.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.im.IOrderChatData;
import com.fentadex.logistics.util.DateTimeUtil;

import orderinfo.CommentInfo;
import orderinfo.DriverInfo;
import orderinfo.OrderInfo;
import orderinfo.PaymentInfo;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The chat-facing getters treat the driver as the other party, so avatar, name and id all come
 * from the driver fields.
 */
public class OrderDetailModel implements IOrderChatData, OrderInfo, DriverInfo, CommentInfo, PaymentInfo, Serializable {
    @SerializedName("capacity")
    public double capacity;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("cargoType")
    public int cargoType;
    @SerializedName("cargoUserId")
    public long cargoUserId;
    @SerializedName("charges")
    public int charges;
    @SerializedName("commentDes")
    public String commentDes;
    @SerializedName("commentScore")
    public int commentScore;
    @SerializedName("commentTags")
    public String commentTags;
    @SerializedName("companyAddress")
    public String companyAddress;
    @SerializedName("description")
    public String description;
    @SerializedName("driverFavRate")
    public String driverFavRate;
    @SerializedName("driverId")
    public long driverId;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverPicture")
    public String driverPicture;
    @SerializedName("driverRegisterState")
    public int driverRegisterState;
    @SerializedName("driverTelephone")
    public String driverTelephone;
    @SerializedName("driverTrucknumber")
    public String driverTrucknumber;
    @SerializedName("end")
    public int end;
    @SerializedName("isPictureAuth")
    public int isPictureAuth;
    @SerializedName("isVip")
    public int isVip;
    @SerializedName("lat")
    public double lat;
    @SerializedName("loadingMethod")
    public int loadingMethod;
    @SerializedName("loadingTime")
    public long loadingTime;
    @SerializedName("lon")
    public double lon;
    @SerializedName("messageId")
    public long messageId;
    @SerializedName("orderCancelDescrip")
    public String orderCancelDescrip;
    @SerializedName("orderCargoFee")
    public int orderCargoFee;
    @SerializedName("orderCreateTime")
    public long orderCreateTime;
    @SerializedName("orderDeliverTime")
    public long orderDeliverTime;
    @SerializedName("orderExpireTime")
    public long orderExpireTime;
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("orderPayStatus")
    public int orderPayStatus;
    @SerializedName("orderType")
    public int orderType;
    @SerializedName("payMethod")
    public String payMethod;
    @SerializedName("positionTime")
    public long positionTime;
    @SerializedName("start")
    public int start;
    @SerializedName("truckLengthSet")
    public String truckLengthSet;
    @SerializedName("truckType")
    public int truckType;
    @SerializedName("updateTime")
    public long updateTime;
    @SerializedName("weight")
    public double weight;
    /**
     * Gson fills result and errorMsg from the same response body as the order data, because
     * OrderService deserializes the detail response straight into this class.
     */
    @SerializedName("result")
    public int result;
    @SerializedName("errorMsg")
    public String errorMsg;
    @SerializedName("orderCompenMoney")
    public int orderCompenMoney;
    @SerializedName("orderPayStatusDesc")
    public String orderPayStatusDesc;
    @SerializedName("waybillId")
    public long waybillId;
    @SerializedName("curStatusCode")
    public int curStatusCode;
    @SerializedName("curStatusDes")
    public String curStatusDes;
    /**
     * These two booleans go into the parcel as one byte each, 1 for true and 0 for false, and any
     * non-zero byte reads back as true.
     */
    @SerializedName("nodeOrder")
    public boolean nodeOrder;
    @SerializedName("viewReceipt")
    public boolean viewReceipt;


    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getTruckLengths() {
        return truckLengthSet;
    }

    @Override
    public int getTruckType() {
        return truckType;
    }

    @Override
    public String getOtherAvatar() {
        return driverPicture;
    }

    @Override
    public String getOtherName() {
        return driverName;
    }

    @Override
    public long getOtherId() {
        return driverId;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    @Override
    public long getFreight() {
        // Integer division runs before the cast, so the fraction is dropped: charges of 12345 give
        // 123, and charges of 99 give 0.
        return (long)(charges / 100);
    }

    @Override
    public String getLoadTime() {
        // A zero loadingTime is taken as unset and yields an empty string instead of a formatted
        // date.
        return loadingTime == 0 ? "" : DateTimeUtil.format(loadingTime).format(false, "");
    }

    @Override
    public String getCargoName() {
        return cargoName;
    }

    @Override
    public String getLoadType() {
        // Codes 1 to 6 map to fixed labels; any other code, including the default 0, leaves this
        // empty string.
        String loadTypeText = "";
        switch (loadingMethod) {
            case 1:
                loadTypeText = "一装一卸";
                break;
            case 2:
                loadTypeText = "一装两卸";
                break;
            case 3:
                loadTypeText = "一装多卸";
                break;
            case 4:
                loadTypeText = "两装一卸";
                break;
            case 5:
                loadTypeText = "两装两卸";
                break;
            case 6:
                loadTypeText = "多装多卸";
                break;
        }

        return loadTypeText;
    }

    @Override
    public String getRemark() {
        return description;
    }

    @Override
    public String getPayMethod() {
        return payMethod;
    }

    @Override
    public int getCargoType() {
        return cargoType;
    }

    @Override
    public String getAvatarUrl() {
        return driverPicture;
    }

    @Override
    public boolean isAuth() {
        // Any positive isPictureAuth counts as authenticated, while isRegistered and isVip below
        // require their codes to be exactly 1.
        return isPictureAuth > 0;
    }

    @Override
    public String getDriverName() {
        return driverName;
    }

    @Override
    public String getDriverTel() {
        return driverTelephone;
    }

    @Override
    public String getTruckId() {
        return driverTrucknumber;
    }

    @Override
    public boolean isRegistered() {
        return driverRegisterState == 1;
    }

    @Override
    public boolean isVip() {
        return isVip == 1;
    }

    @Override
    public long getDriverId() {
        return driverId;
    }

    @Override
    public int getOrderPayStatus() {
        return orderPayStatus;
    }

    @Override
    public int getOrderCargoFee() {
        return orderCargoFee;
    }

    @Override
    public long getOrderId() {
        return orderId;
    }

    /**
     * Both spellings return orderCreateTime, so either interface method gives the same value.
     */
    @Override
    public long getOrderCreatTime() {
        return orderCreateTime;
    }

    @Override
    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public List<String> getTags() {
        // The result is null, not an empty list, when commentTags is null or empty, so callers
        // must check for null.
        List<String> tagList = null;
        if (!TextUtils.isEmpty(commentTags)) {
            tagList = new LinkedList<String>();

            // String.split drops trailing empty pieces but keeps inner ones, so "a,b," gives [a,
            // b] and "a,,b" gives [a, "", b]; the new LinkedList can be modified by the caller.
            Collections.addAll(tagList, commentTags.split(","));
        }
        return tagList;
    }

    public boolean hasPayed() {
        // Any status above NOT_PAYED counts as paid, so REFUNDED also returns true here; hasRefund
        // is needed to tell the two apart.
        return orderPayStatus > OrderPayStatus.NOT_PAYED;
    }

    public boolean hasCanceled() {
        // orderType 2 and -1 both count as cancelled; every other value, including the default 0,
        // does not.
        return orderType == 2 || orderType == -1;
    }

    public boolean hasRefund() {
        return orderPayStatus == OrderPayStatus.REFUNDED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this write order must match the read order in the
        // Parcel constructor field for field and type for type. A new field has to be added at the
        // same position in both.
        dest.writeDouble(this.capacity);
        dest.writeString(this.cargoName);
        dest.writeInt(this.cargoType);
        dest.writeLong(this.cargoUserId);
        dest.writeInt(this.charges);
        dest.writeString(this.commentDes);
        dest.writeInt(this.commentScore);
        dest.writeString(this.commentTags);
        dest.writeString(this.companyAddress);
        dest.writeString(this.description);
        dest.writeString(this.driverFavRate);
        dest.writeLong(this.driverId);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPicture);
        dest.writeInt(this.driverRegisterState);
        dest.writeString(this.driverTelephone);
        dest.writeString(this.driverTrucknumber);
        dest.writeInt(this.end);
        dest.writeInt(this.isPictureAuth);
        dest.writeInt(this.isVip);
        dest.writeDouble(this.lat);
        dest.writeInt(this.loadingMethod);
        dest.writeLong(this.loadingTime);
        dest.writeDouble(this.lon);
        dest.writeLong(this.messageId);
        dest.writeString(this.orderCancelDescrip);
        dest.writeInt(this.orderCargoFee);
        dest.writeLong(this.orderCreateTime);
        dest.writeLong(this.orderDeliverTime);
        dest.writeLong(this.orderExpireTime);
        dest.writeLong(this.orderId);
        dest.writeInt(this.orderPayStatus);
        dest.writeInt(this.orderType);
        dest.writeString(this.payMethod);
        dest.writeLong(this.positionTime);
        dest.writeInt(this.start);
        dest.writeString(this.truckLengthSet);
        dest.writeInt(this.truckType);
        dest.writeLong(this.updateTime);
        dest.writeDouble(this.weight);
        dest.writeInt(this.result);
        dest.writeString(this.errorMsg);
        dest.writeInt(this.orderCompenMoney);
        dest.writeString(this.orderPayStatusDesc);
        dest.writeLong(this.waybillId);
        dest.writeInt(this.curStatusCode);
        dest.writeString(this.curStatusDes);
        dest.writeByte(nodeOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(viewReceipt ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson and plain callers can build an empty model here, with numbers at 0, booleans false and
     * strings null.
     */
    public OrderDetailModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them; any mismatch would shift
     * every later read onto the wrong bytes.
     */
    protected OrderDetailModel(Parcel in) {
        this.capacity = in.readDouble();
        this.cargoName = in.readString();
        this.cargoType = in.readInt();
        this.cargoUserId = in.readLong();
        this.charges = in.readInt();
        this.commentDes = in.readString();
        this.commentScore = in.readInt();
        this.commentTags = in.readString();
        this.companyAddress = in.readString();
        this.description = in.readString();
        this.driverFavRate = in.readString();
        this.driverId = in.readLong();
        this.driverName = in.readString();
        this.driverPicture = in.readString();
        this.driverRegisterState = in.readInt();
        this.driverTelephone = in.readString();
        this.driverTrucknumber = in.readString();
        this.end = in.readInt();
        this.isPictureAuth = in.readInt();
        this.isVip = in.readInt();
        this.lat = in.readDouble();
        this.loadingMethod = in.readInt();
        this.loadingTime = in.readLong();
        this.lon = in.readDouble();
        this.messageId = in.readLong();
        this.orderCancelDescrip = in.readString();
        this.orderCargoFee = in.readInt();
        this.orderCreateTime = in.readLong();
        this.orderDeliverTime = in.readLong();
        this.orderExpireTime = in.readLong();
        this.orderId = in.readLong();
        this.orderPayStatus = in.readInt();
        this.orderType = in.readInt();
        this.payMethod = in.readString();
        this.positionTime = in.readLong();
        this.start = in.readInt();
        this.truckLengthSet = in.readString();
        this.truckType = in.readInt();
        this.updateTime = in.readLong();
        this.weight = in.readDouble();
        this.result = in.readInt();
        this.errorMsg = in.readString();
        this.orderCompenMoney = in.readInt();
        this.orderPayStatusDesc = in.readString();
        this.waybillId = in.readLong();
        this.curStatusCode = in.readInt();
        this.curStatusDes = in.readString();
        this.nodeOrder = in.readByte() != 0;
        this.viewReceipt = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor,
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<OrderDetailModel> CREATOR = new Parcelable.Creator<OrderDetailModel>() {
        @Override
        public OrderDetailModel createFromParcel(Parcel source) {
            return new OrderDetailModel(source);
        }

        @Override
        public OrderDetailModel[] newArray(int size) {
            return new OrderDetailModel[size];
        }
    };


}
