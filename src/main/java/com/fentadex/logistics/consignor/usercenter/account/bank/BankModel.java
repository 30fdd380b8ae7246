/*
 * Holds a bank name and its drawable icon id, and is parcelable so that a chosen bank can travel
 * in an Intent extra, as data.bank does between the bank chooser and AddBankCardActivity.
 */
package com.fentadex.logistics.consignor.usercenter.account.bank;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

public class BankModel implements Parcelable{
    public String bankName;
    public
    @DrawableRes
    int iconResId;

    public BankModel(String bankName, @DrawableRes int iconResId) {
        this.bankName = bankName;
        this.iconResId = iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankName);
        dest.writeInt(this.iconResId);
    }

    public BankModel() {
    }

    protected BankModel(Parcel in) {
        this.bankName = in.readString();
        this.iconResId = in.readInt();
    }

    public static final Creator<BankModel> CREATOR = new Creator<BankModel>() {
        @Override
        public BankModel createFromParcel(Parcel source) {
            return new BankModel(source);
        }

        @Override
        public BankModel[] newArray(int size) {
            return new BankModel[size];
        }
    };
}
