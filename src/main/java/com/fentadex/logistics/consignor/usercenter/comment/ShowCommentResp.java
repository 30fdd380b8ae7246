/*
 * A response model that says whether comments should be shown and how many there are. Gson reads
 * the values from the JSON fields "show" and "count", and the class is a Parcelable so it can be
 * passed between components.
 */
package com.fentadex.logistics.consignor.usercenter.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import model.TruckSpaceInfo;

public class ShowCommentResp extends TruckSpaceInfo implements Parcelable {

    @SerializedName("show")
    public boolean showComment;

    @SerializedName("count")
    public int commentCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0. Only these two fields are written, none
        // inherited from TruckSpaceInfo, and the Parcel constructor must read them in the same
        // order: byte, then int.
        dest.writeByte(this.showComment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentCount);
    }

    /**
     * No-arg constructor, used when the object is built without a Parcel, for example by Gson.
     */
    public ShowCommentResp() {
    }

    protected ShowCommentResp(Parcel in) {
        this.showComment = in.readByte() != 0;
        this.commentCount = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ShowCommentResp> CREATOR = new Parcelable.Creator<ShowCommentResp>() {
        @Override
        public ShowCommentResp createFromParcel(Parcel source) {
            return new ShowCommentResp(source);
        }

        @Override
        public ShowCommentResp[] newArray(int size) {
            return new ShowCommentResp[size];
        }
    };
}
