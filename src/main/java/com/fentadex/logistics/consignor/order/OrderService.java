/*
 * Declares the Retrofit endpoints for consignor orders: list, list counts, dictionary, detail,
 * refund, cancel, driver track and invite-to-register. Each method POSTs its request object as the
 * body through the configured converter. Each returns a Call that does nothing until executed or
 * enqueued. Every path starts with "/", so Retrofit resolves it against the base URL's host and
 * drops any path in the base URL.
 */
package com.fentadex.logistics.consignor.order;

import com.fentadex.commonbusiness.order.OrderCount;
import com.fentadex.commonbusiness.order.OrderListRequest;
import com.fentadex.commonbusiness.order.OrderListResponse;
import com.fentadex.logistics.consignor.network.response.DictResponse;

import request.OrderCountRequest;
import request.OrderDetailRequest;
import request.TrackRequest;

import retrofit2.Call;

import response.CommonResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService {
    /**
     * 货主获取订单列表
     **/
    @POST("/ymm-cargoorder-app/order/getorderlist")
    Call<OrderListResponse> getOrderList(@Body OrderListRequest request);

    /**
     * 获取运单列表数字标
     * **/
    @POST("/ymm-cargoorder-app/order/getordernum")
    Call<OrderCount> getOrderCount(@Body OrderCountRequest request);

    /**
     * 获取字典服务
     */
    @POST("/ymm-info-app/common/dictionary")
    Call<DictResponse> requestDict(@Body DictRequest request);

    /**
     * 运单详情
     * */
    @POST("/ymm-cargoorder-app/order/newOrderDetail")
    Call<OrderDetailModel> getOrderDetail(@Body OrderDetailRequest request);

    /**
     * 申请退款
     * */
    @POST("/ymm-cargoorder-app/order/refundorder")
    Call<CommonResponse> requestRefund(@Body RefundRequest request);

    /**
     * 取消订单
     * */
    @POST("/ymm-cargoorder-app/order/cancel")
    Call<CommonResponse> requestCancleOrder(@Body CancleDealRequest request);

    /**
     * Returns the driver's recorded positions; the request type is parameterized with String.
     */
    @POST("/ymm-cargoorder-app/position/query")
    Call<PositionLogsResp> queryDriverTrack(@Body TrackRequest<String> request);

    /**
     * This path uses a different prefix from the other endpoints but resolves against the same
     * base host.
     */
    @POST("/logistics/pos/smsUnregister")
    Call<InviteRegResponse> inviteRegister(@Body InviteRegRequest request);
}
