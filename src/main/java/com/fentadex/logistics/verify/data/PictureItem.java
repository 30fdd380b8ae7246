/*
 * Holds one picture reference (a type code, an id and two URL strings) that Gson maps from JSON
 * keys of the same names and that can pass between Android components as a Parcelable; equality
 * and hashing use only the type and the two URLs.
 */
package com.fentadex.logistics.verify.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.util.ObjectUtil;

public class PictureItem implements Parcelable {
    @SerializedName("picType")
    public int picType;

    @SerializedName("picId")
    public long picId;

    @SerializedName("picUrl")
    public String picUrl = "";

    @SerializedName("url")
    public String url = "";

    public PictureItem() {
    }

    /**
     * The url argument is stored in picUrl, not in url, which keeps its default value.
     */
    public PictureItem(int picType, String url) {
        this.picType = picType;
        this.picUrl = url;
    }

    public PictureItem(int picType, String url, long picId) {
        this.picType = picType;
        this.picUrl = url;
        this.picId = picId;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: picType, picUrl, url. picId is
     * not part of the parceled data, so it comes back as 0.
     */
    protected PictureItem(Parcel in) {
        picType = in.readInt();
        picUrl = in.readString();
        url = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PictureItem item = (PictureItem) o;
        return picType == item.picType && ObjectUtil.isEqual(url, item.url) && ObjectUtil.isEqual(picUrl, item.picUrl);
    }

    @Override
    public int hashCode() {
        // Weighted sum in which null strings count as 0; for picType 2 with both strings null the
        // result is 14.
        int result = 7 * picType;
        result = result + 13 * (null == picUrl ? 0 : picUrl.hashCode());
        result = result + 17 * (null == url ? 0 : url.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(picType);
        dest.writeString(picUrl);
        dest.writeString(url);
    }

    public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        public PictureItem readFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        @Override
        public PictureItem createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return newPictureArray(size);
        }

        public PictureItem[] newPictureArray(int size) {
            return new PictureItem[size];
        }
    };
}
