package com.fentadex.logistics.consignor.order;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one server dictionary, e.g. the reasons to cancel an order.
 */
public class DictRequest {

    @SerializedName("type")
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
