package com.fentadex.logistics.consignor.network.response;

import com.fentadex.logistics.consignor.order.Dict;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * 字典项列表，如取消订单和退款的原因
 */
public class DictResponse extends BaseResponse {

    @SerializedName("list")
    private List<Dict> list;

    public List<Dict> getList() {
        return list;
    }
}
