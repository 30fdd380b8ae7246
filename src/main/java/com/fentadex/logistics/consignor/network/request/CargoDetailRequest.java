/*
 * Wraps one cargoMessageId for JSON. The no-arg constructor leaves it at 0 until setCargoMessageId
 * is called.
 */
package com.fentadex.logistics.consignor.network.request;

import com.google.gson.annotations.SerializedName;

public class CargoDetailRequest {
    /**
     * The field is package-private, so code in the same package can set it directly.
     */
    @SerializedName("cargoMessageId")
    long cargoMessageId;

    public CargoDetailRequest(long cargoMessageId) {
        this.cargoMessageId = cargoMessageId;
    }

    public CargoDetailRequest() {
    }

    public long getCargoMessageId() {
        return cargoMessageId;
    }

    public void setCargoMessageId(long cargoMessageId) {
        this.cargoMessageId = cargoMessageId;
    }
}
