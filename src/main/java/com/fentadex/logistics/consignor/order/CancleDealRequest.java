/*
 * Plain request body for cancelling an order: it holds the order id, an integer reason type with
 * its description, and an int refund flag. It implements RequestBean and has no logic beyond
 * getters and setters.
 */
package com.fentadex.logistics.consignor.order;

import bean.RequestBean;

public class CancleDealRequest implements RequestBean {
    private long orderId;
    private int cancelReasonType;
    private String cancelReasonDesc;
    private int isRefund;//取消订单是否需要退款

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getCancelReasonType() {
        return cancelReasonType;
    }

    public void setCancelReasonType(int cancelReasonType) {
        this.cancelReasonType = cancelReasonType;
    }

    public String getCancelReasonDesc() {
        return cancelReasonDesc;
    }

    public void setCancelReasonDesc(String cancelReasonDesc) {
        this.cancelReasonDesc = cancelReasonDesc;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }
}
