package com.fentadex.logistics.consignor.order;

import request.OrderDetailRequest;
import request.TrackRequest;

import retrofit2.Call;
import network.ServiceFactory;

/**
 *
 * Order相关API
 *
 */
public class OrderApi {

    /**
     * 获取订单详情
     * @param orderId 订单ID
     */
    public static Call<OrderDetailModel> getOrderDetail(long orderId) {
        return getService().getOrderDetail(new OrderDetailRequest(orderId));
    }


    /**
     * 获取Order HTTP服务
     */
    public static OrderService getService() {
        // A new service proxy is created on each call.
        return ServiceFactory.create(OrderService.class);
    }

    /**
     * 查询司机轨迹
     *
     * @param orderId 订单ID
     */
    public static Call<PositionLogsResp> queryPositionLogs(long orderId) {
        // The track request carries the order ID as a string.
        return getService().queryDriverTrack(new TrackRequest<>(String.valueOf(orderId)));
    }
}
