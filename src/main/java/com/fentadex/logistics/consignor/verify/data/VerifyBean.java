/*
 * Carries the enterprise verification form: the applicant's name and ID number, the company
 * details, the city, a picture list and the deleted-picture ids. Gson serializes it under the
 * listed keys, and it travels between components as a Parcelable. Two transient PhotoBean holders
 * keep the identity photos and the certificate photos in memory only, because Gson skips them and
 * writeToParcel leaves them out. buildPicParams copies the identity photos into picParams, the
 * picture field that Gson and the Parcel carry, so identity photos reach the serialized output
 * only after it runs.
 */
package com.fentadex.logistics.consignor.verify.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.verify.data.PictureItem;

import java.util.ArrayList;
import java.util.List;

import model.BaseResponse;

/**
 * 企业认证
 */
public class VerifyBean extends BaseResponse implements Parcelable {

    @SerializedName("userName")
    public String userName = "";

    @SerializedName("idCard")
    public String idCard = "";

    @SerializedName("picParams")
    public List<PictureItem> picParams = new ArrayList<>();

    @SerializedName("companyName")
    public String companyName = "";

    @SerializedName("companyAddress")
    public String companyAddress = "";

    @SerializedName("telephone")
    public String telephone = "";

    /**
     * City code. isCompanyEmpty treats a negative value as unset, but the default value is 0.
     */
    @SerializedName("city")
    public int city;

    @SerializedName("delPicIds")
    public String delPicIds = "";

    public transient PhotoBean identityPhotos = new PhotoBean();

    public transient PhotoBean certificatePhotos = new PhotoBean();

    public List<PictureItem> getIdentityPersonalPhotos() {
        return identityPhotos.getPersonalPhotos();
    }

    public List<PictureItem> getIdentityLicensePhotos() {
        return identityPhotos.getLicensePhotos();
    }

    public List<PictureItem> getCertificatePersonalPhotos() {
        return certificatePhotos.getPersonalPhotos();
    }

    public List<PictureItem> getCertificateLicensePhotos() {
        return certificatePhotos.getLicensePhotos();
    }

    /**
     * True only when isIdentityEmpty, isCompanyEmpty and hasCertificateLicensePhotos all return
     * true. The checks run left to right and stop at the first false result.
     */
    public boolean isAllValid() {
        return isIdentityEmpty()
                && isCompanyEmpty()
                && hasCertificateLicensePhotos();
    }

    /**
     * Both text fields must be null or zero length, as TextUtils checks, and
     * identityPhotos.hasPersonalPhotos() must return true.
     */
    public boolean isIdentityEmpty() {
        return TextUtils.isEmpty(userName)
                && TextUtils.isEmpty(idCard)
                && identityPhotos.hasPersonalPhotos();
    }

    /**
     * All three text fields must be empty and city must be below zero. With the default city of 0,
     * this returns false even when every text field is blank.
     */
    public boolean isCompanyEmpty() {
        return TextUtils.isEmpty(companyName)
                && TextUtils.isEmpty(companyAddress)
                && TextUtils.isEmpty(telephone)
                && city < 0;
    }

    public boolean hasCertificateLicensePhotos() {
        return certificatePhotos.hasLicensePhotos();
    }

    //构造picParams
    public void buildPicParams() {
        // A fresh list is built on each call, so repeated calls add no duplicates. Personal photos
        // come first, then license photos, and certificatePhotos is never added.
        picParams = new ArrayList<>();
        picParams.addAll(getIdentityPersonalPhotos());
        picParams.addAll(getIdentityLicensePhotos());
    }

    public VerifyBean() {
        super();
    }

    public static final Creator<VerifyBean> CREATOR = new Creator<VerifyBean>() {
        @Override
        public VerifyBean createFromParcel(Parcel in) {
            return new VerifyBean(in);
        }

        @Override
        public VerifyBean[] newArray(int size) {
            return new VerifyBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with city between
     * companyAddress and telephone. A change to either method must be made in the other too. The
     * field initializers still run here, so identityPhotos and certificatePhotos start as fresh
     * empty PhotoBeans.
     */
    protected VerifyBean(Parcel in) {
        userName = in.readString();
        idCard = in.readString();
        picParams = in.createTypedArrayList(PictureItem.CREATOR);
        companyName = in.readString();
        companyAddress = in.readString();
        city = in.readInt();
        telephone = in.readString();
        delPicIds = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(idCard);
        dest.writeTypedList(picParams);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeInt(city);
        dest.writeString(telephone);
        dest.writeString(delPicIds);
    }
}
