/*
 * Carries one insurance option, made of a type code, a name, a description, a link and a premium,
 * between Android components as a Parcelable, and exposes it through IInsurance. Each field also
 * carries an annotation with a fixed sample value.
 */
package com.fentadex.commonbusiness.insurance;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvonix.lib_mock.MockInt;
import com.lorvonix.lib_mock.MockString;

import insurance.IInsurance;

public class InsuranceInfo implements Parcelable, IInsurance {

    /**
     * Known codes for the type field; nothing in this class compares type against them.
     */
    public static final int TYPE_COMPEN = 1;
    public static final int TYPE_DUTY = 3;

    @MockInt(a = 1)
    public int type;
    @MockString(a = "放空保障")
    public String name;

    @MockString(a = "就是放空保障而已")
    public String textDesc;

    @MockString(a = "http://www.baidu.com")
    public String textLink;
    @MockInt(a = 1000)
    public int premium;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor must read an int,
        // three strings and an int in this same sequence, or every later field lands in the wrong
        // slot.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.textDesc);
        dest.writeString(this.textLink);
        dest.writeInt(this.premium);
    }

    public InsuranceInfo() {
    }

    protected InsuranceInfo(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.textDesc = in .readString();
        this.textLink = in.readString();
        this.premium = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single items and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<InsuranceInfo> CREATOR = new Creator<InsuranceInfo>() {
        @Override
        public InsuranceInfo createFromParcel(Parcel source) {
            return new InsuranceInfo(source);
        }

        @Override
        public InsuranceInfo[] newArray(int size) {
            return new InsuranceInfo[size];
        }
    };
}
