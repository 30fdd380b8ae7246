package request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the details of one order.
 */
public class OrderDetailRequest {

    @SerializedName("orderId")
    public long orderId;

    public OrderDetailRequest(long orderId) {
        this.orderId = orderId;
    }
}
