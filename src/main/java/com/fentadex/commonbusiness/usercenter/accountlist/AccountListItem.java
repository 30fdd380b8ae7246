/*
 * Holds one account record row: title, money and creation time as text, plus a numeric type and a
 * string id that AccountListFragment forwards in its item-click event. Gson fills the fields from
 * the JSON keys named in @SerializedName. The Parcelable methods let a record travel in a Bundle
 * or Intent, with writeToParcel and the Parcel constructor handling the same five fields in the
 * same order.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountListItem implements Parcelable {

    public AccountListItem(String title, String money, String createTime, int accountItemType, String accountItemId) {
        this.title = title;
        this.money = money;
        this.createTime = createTime;
        this.accountItemType = accountItemType;
        this.accountItemId = accountItemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAccountItemType() {
        return accountItemType;
    }

    public void setAccountItemType(int accountItemType) {
        this.accountItemType = accountItemType;
    }

    public String getAccountItemId() {
        return accountItemId;
    }

    public void setAccountItemId(String accountItemId) {
        this.accountItemId = accountItemId;
    }

    @SerializedName("title")
    private String title;

    @SerializedName("money")
    private String money;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("accountItemType")
    private int accountItemType;

    @SerializedName("accountItemId")
    private String accountItemId;


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.money);
        dest.writeString(this.createTime);
        dest.writeInt(this.accountItemType);
        dest.writeString(this.accountItemId);
    }

    public AccountListItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, money, createTime, the int type,
     * then accountItemId. A new field must be added at the same place in both.
     */
    protected AccountListItem(Parcel in) {
        this.title = in.readString();
        this.money = in.readString();
        this.createTime = in.readString();
        this.accountItemType = in.readInt();
        this.accountItemId = in.readString();
    }

    /**
     * Rebuilds records from a parcel through the protected constructor. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<AccountListItem> CREATOR = new Parcelable.Creator<AccountListItem>() {
        @Override
        public AccountListItem createFromParcel(Parcel source) {
            return new AccountListItem(source);
        }

        @Override
        public AccountListItem[] newArray(int size) {
            return new AccountListItem[size];
        }
    };
}
