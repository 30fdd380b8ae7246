package com.fentadex.commonbusiness.order;

/**
 * Asks for one page of the shipper's orders of one type (1 ongoing, 2 done, 3 canceled), created
 * between startTime and endTime, newest first.
 */
public class OrderListRequest {

    public long startTime;

    public long endTime;

    public int pageSize;

    public int orderType;
}
