/*
 * Holds one location fix and carries it between components, either as JSON through JsonUtils or as
 * an Android Parcel. A fix is made of coordinates, a time, a type, a success flag with error text,
 * accuracy, address parts and an SDK message. The Gson @SerializedName keys fix the JSON property
 * names, while the Parcel path depends only on the order of reads and writes. The Parcel
 * constructor is reached only through CREATOR, and it must consume values in exactly the sequence
 * that writeToParcel produces them. The remaining members are plain accessors that do no
 * validation.
 */
package com.fentadex.logistics.lbs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.util.JsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;

public class LocationInfo implements Parcelable{

    @SerializedName(value = "longitude")
    private double longitude;

    @SerializedName(value = "latitude")
    private double latitude;

    @SerializedName(value = "locationTime")
    private String locationTime;

    @SerializedName(value = "locationType")
    private int locationType;

    /**
     * The JSON key is "isSuccess" while the field is named success, so Gson binds this field by
     * the annotation; renaming the field alone does not change the JSON, but changing this key
     * does.
     */
    @SerializedName(value = "isSuccess")
    private boolean success;

    @SerializedName(value = "errorMessage")
    private String errorMessage;

    @SerializedName(value = "accuracy")
    private float accuracy;

    @SerializedName(value = "province")
    private String province;

    @SerializedName(value = "city")
    private String city;

    @SerializedName(value = "district")
    private String district;

    @SerializedName(value = "street")
    private String street;

    @SerializedName(value = "streetNumber")
    private String streetNumber;

    @SerializedName(value = "address")
    private String address;

    @SerializedName(value = "sdkMessage")
    private String sdkMessage;

    public LocationInfo() {
    }

    /**
     * Reads all fourteen fields in the same order writeToParcel writes them. A Parcel carries no
     * field names, so moving or adding one read without the matching write shifts every later
     * value into the wrong field, for example reading a string where an int was written.
     */
    protected LocationInfo(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        locationTime = in.readString();
        locationType = in.readInt();
        // Booleans travel as one byte, and any nonzero byte reads back as true, which matches the
        // 1 or 0 written by writeToParcel.
        success = in.readByte() != 0;
        errorMessage = in.readString();
        accuracy = in.readFloat();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        address = in.readString();
        sdkMessage = in.readString();
    }

    /**
     * Delegates to JsonUtils with this instance; fromJson is the inverse and passes on the
     * JSONException that JsonUtils.fromJson declares.
     */
    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public static LocationInfo fromJson(String json) throws JSONException {
        return JsonUtils.fromJson(json, LocationInfo.class);
    }

    /**
     * Android looks up this static field by its name to rebuild instances from a Parcel; newArray
     * only allocates a null-filled array of the requested size.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(locationTime);
        dest.writeInt(locationType);
        // True is written as 1 and false as 0, so the constructor's != 0 test restores the flag.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeFloat(accuracy);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(address);
        dest.writeString(sdkMessage);
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setSdkMessage(String sdkMessage) {
        this.sdkMessage = sdkMessage;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", locationTime='" + locationTime + '\'' +
                ", locationType=" + locationType +
                ", isSuccess=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", accuracy=" + accuracy +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", address='" + address + '\'' +
                ", sdkMessage='" + sdkMessage + '\'' +
                '}';
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it is never visible at
     * runtime; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocType {
    }
}
