/*
 * Carries a driver's name, phone, truck load and length, city and truck type, which Gson
 * serializes to the keys in @SerializedName. The only constructor takes all six values, and
 * setters can change them afterwards.
 */
package com.fentadex.logistics.consignor.network.request;

import com.google.gson.annotations.SerializedName;

public class AskSingleUnregisterUserRequest {
    @SerializedName("name")
    private String name;
    @SerializedName("telephone")
    private String telephone;
    /**
     * Gson writes doubles as JSON numbers with a fraction, so a load of 17 is sent as 17.0.
     */
    @SerializedName("truckLoad")
    private double truckLoad;
    @SerializedName("truckLength")
    private double truckLength;
    @SerializedName("city")
    private String city;
    @SerializedName("truckType")
    private int truckType;


    /**
     * truckLoad comes before truckLength and both are double, so swapping the two arguments still
     * compiles without error.
     */
    public AskSingleUnregisterUserRequest(String name, String telephone, double truckLoad, double truckLength, String city, int truckType) {
        this.name = name;
        this.telephone = telephone;
        this.truckLoad = truckLoad;
        this.truckLength = truckLength;
        this.city = city;
        this.truckType = truckType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public double getTruckLoad() {
        return truckLoad;
    }

    public void setTruckLoad(double truckLoad) {
        this.truckLoad = truckLoad;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }
}
