package api;

import com.fentadex.logistics.lib_payment.model.OrderInfo;

import network.ServiceFactory;
import request.PrePayRequest;
import response.OrderStatus;
import response.PayChannelResponse;
import response.PrePayResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 收银台：支付渠道、预支付下单和订单支付状态查询。
 */
public class PayApi {

    interface Service {
        @POST("/ymm-payment-app/cashier/getPayChannels")
        Call<PayChannelResponse> getPayChannels(@Body OrderInfo orderInfo);

        @POST("/ymm-payment-app/cashier/prePay")
        Call<PrePayResponse> prePay(@Body PrePayRequest request);

        @POST("/ymm-payment-app/cashier/queryPayStatus")
        Call<OrderStatus> checkOrder(@Body OrderInfo orderInfo);
    }

    /**
     * The pay channels offered for the order.
     */
    public static Call<PayChannelResponse> getPayChannels(OrderInfo orderInfo) {
        return ServiceFactory.create(Service.class).getPayChannels(orderInfo);
    }

    /**
     * Creates the payment of the order on the request's channel; what the channel's client needs
     * comes back as payData. Channel "4" (balance) is paid by this call itself.
     */
    public static Call<PrePayResponse> prePay(PrePayRequest request) {
        return ServiceFactory.create(Service.class).prePay(request);
    }

    /**
     * Whether the order has been paid.
     */
    public static Call<OrderStatus> checkOrder(OrderInfo orderInfo) {
        return ServiceFactory.create(Service.class).checkOrder(orderInfo);
    }
}
