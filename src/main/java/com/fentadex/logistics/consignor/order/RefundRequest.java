/*
 * Plain request bean for a refund application, carrying the order id, reason type, reason
 * description and a cancel-order flag, with getters and setters and no validation.
 */
package com.fentadex.logistics.consignor.order;

/**
 * 申请退款请求参数
 */
public class RefundRequest {

    /**
     * 订单ID
     */
    private long orderId;
    /**
     * 退款理由描述
     */
    private String refundReasonDesc;
    /**
     * 是否取消订单
     */
    private int isCancel;

    /**
     * 退款理由类型
     */
    private int refundReasonType;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getIsCancel() {
        return isCancel;
    }

    /**
     * isCancel is an int, so the caller must convert the boolean that
     * RefundDialog.DialogActionListener.onConfirm reports.
     */
    public void setIsCancel(int isCancel) {
        this.isCancel = isCancel;
    }

    public int getRefundReasonType() {
        return refundReasonType;
    }

    public void setRefundReasonType(int refundReasonType) {
        this.refundReasonType = refundReasonType;
    }

    public String getRefundReasonDesc() {
        return refundReasonDesc;
    }

    public void setRefundReasonDesc(String refundReasonDesc) {
        this.refundReasonDesc = refundReasonDesc;
    }
}
