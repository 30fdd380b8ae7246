/*
 * Integer codes for an order's payment status, compared against orderPayStatus.
 */
package com.fentadex.logistics.consignor.order;

public class OrderPayStatus {
    public final static int NOT_PAYED = 0;
    public final static int PAYED = 1;
    public final static int REFUNDED = 2;
}
