package com.fentadex.logistics.consignor.model;

import com.google.gson.annotations.SerializedName;

import app.model.Offer;

/**
 * 司机的一条运价记录
 */
public class PriceRecord extends Offer {

    @SerializedName("id")
    private long id;

    public long getId() {
        return id;
    }
}
