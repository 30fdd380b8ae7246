package location;

import com.google.gson.annotations.SerializedName;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 运单车辆的当前位置
 */
public class LocationApi {

    interface Service {
        @POST("/ymm-cargoorder-app/position/getLocationByOrderId")
        Call<LocationInfo> getLocationByOrderId(@Body OrderRequest request);
    }

    static class OrderRequest {
        @SerializedName("orderId")
        long orderId;

        OrderRequest(long orderId) {
            this.orderId = orderId;
        }
    }

    public static Call<LocationInfo> getLocationByOrderId(long orderId) {
        return ServiceFactory.create(Service.class).getLocationByOrderId(new OrderRequest(orderId));
    }
}
