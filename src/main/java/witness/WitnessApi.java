package witness;

import com.google.gson.annotations.SerializedName;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 运单存证信息
 */
public class WitnessApi {

    interface Service {
        @POST("/ymm-cargoorder-app/witness/getWitnessOrder")
        Call<WitnessOrderResp> getWitnessOrder(@Body OrderRequest request);
    }

    static class OrderRequest {
        @SerializedName("orderId")
        long orderId;

        OrderRequest(long orderId) {
            this.orderId = orderId;
        }
    }

    public static Call<WitnessOrderResp> getWitnessOrder(long orderId) {
        return ServiceFactory.create(Service.class).getWitnessOrder(new OrderRequest(orderId));
    }
}
