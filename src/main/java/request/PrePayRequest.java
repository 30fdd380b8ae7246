package request;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PayApi.prePay: the order as the cashier was given it, and the chosen pay channel.
 */
public class PrePayRequest {

    @SerializedName("orderInfo")
    private final OrderInfo orderInfo;

    @SerializedName("channel")
    private String channel;

    public PrePayRequest(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
