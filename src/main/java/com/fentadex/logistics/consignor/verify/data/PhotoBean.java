/*
 * Holds two lists of PictureItem, personal photos and license photos, which Gson fills from the
 * personalPhotos and licensePhotos keys and which Android passes between components as a
 * Parcelable. The Parcel constructor reads the lists in the same order that writeToParcel writes
 * them, personal first and license second, so both methods must keep that order.
 */
package com.fentadex.logistics.consignor.verify.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoBean implements Parcelable {

    @SerializedName("personalPhotos")
    private List<PictureItem> personalPhotos = new ArrayList<>();

    @SerializedName("licensePhotos")
    private List<PictureItem> licensePhotos = new ArrayList<>();

    public PhotoBean() {
    }

    protected PhotoBean(Parcel in) {
        // Each call replaces the empty default list with a list built by PictureItem.CREATOR.
        personalPhotos = in.createTypedArrayList(PictureItem.CREATOR);
        licensePhotos = in.createTypedArrayList(PictureItem.CREATOR);
    }

    /**
     * Returns the live list rather than a copy, so VerifyBean.buildPicParams and other callers see
     * any later change to it.
     */
    public List<PictureItem> getPersonalPhotos() {
        return personalPhotos;
    }

    public void setPersonalPhotos(List<PictureItem> personalPhotos) {
        this.personalPhotos = personalPhotos;
    }

    public List<PictureItem> getLicensePhotos() {
        return licensePhotos;
    }

    public void setLicensePhotos(List<PictureItem> licensePhotos) {
        this.licensePhotos = licensePhotos;
    }

    /**
     * Returns the ListUtil.isEmpty result for the personal list, so the value is true when that
     * check finds the list empty. VerifyBean.isIdentityEmpty uses this value.
     */
    public boolean hasPersonalPhotos() {
        return ListUtil.isEmpty(personalPhotos);
    }

    /**
     * Returns the same ListUtil.isEmpty result for the license list.
     * VerifyBean.hasCertificateLicensePhotos uses it.
     */
    public boolean hasLicensePhotos() {
        return ListUtil.isEmpty(licensePhotos);
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(personalPhotos);
        dest.writeTypedList(licensePhotos);
    }
}
