/*
 * Request body carrying one order id, serialized by Gson under the JSON key "id" despite the
 * orderId accessor names.
 */
package com.fentadex.logistics.consignor.order;

import com.google.gson.annotations.SerializedName;

/**
 * 告诉服务器继续定位
 */

public class ContinueLocateRequest {
    @SerializedName("id")
    private long id;

    public long getOrderId() {
        return id;
    }

    public void setOrderId(long id) {
        this.id = id;
    }
}
