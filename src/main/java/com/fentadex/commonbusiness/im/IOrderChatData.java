package com.fentadex.commonbusiness.im;

/**
 * A chat about an order: the order and its cargo, shown above the messages.
 */
public interface IOrderChatData extends IChatData {

    long getOrderId();

    int getStart();

    int getEnd();

    double getWeight();

    double getCapacity();

    String getTruckLengths();

    int getTruckType();
}
