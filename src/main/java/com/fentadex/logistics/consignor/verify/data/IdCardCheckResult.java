package com.fentadex.logistics.consignor.verify.data;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * 身份证号校验结果
 */
public class IdCardCheckResult extends BaseResponse {

    public enum Status {
        /**
         * 合法
         */
        LEGAL,
        /**
         * 未满18岁
         */
        AGE_NOT_SATISFIED,
        /**
         * 号码不正确
         */
        ILLEGAL
    }

    /**
     * 1 合法，2 未满18岁，其他为号码不正确
     */
    @SerializedName("status")
    private int status;

    public Status getStatus() {
        switch (status) {
            case 1:
                return Status.LEGAL;
            case 2:
                return Status.AGE_NOT_SATISFIED;
            default:
                return Status.ILLEGAL;
        }
    }
}
