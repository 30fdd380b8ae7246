package locate;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Locating a driver by his phone: a precise locate, the locates left, renewing the consent of an
 * order's driver and inviting a driver to consent.
 */
public class LocateApi {

    interface Service {
        @POST("/logistics/pos/accurateLocate")
        Call<LocateResult> accurate(@Body LocateRequest request);

        @POST("/logistics/pos/locateTimes")
        Call<LocateTimesResult> locateTimes(@Body LocateRequest request);

        @POST("/logistics/pos/renewLocate")
        Call<BaseResponse> renewLocate(@Body LocateRequest request);

        @POST("/logistics/pos/inviteLocate")
        Call<BaseResponse> inviteLocate(@Body LocateRequest request);
    }

    static class LocateRequest {
        @SerializedName("driverId")
        Long driverId;
        @SerializedName("orderId")
        Long orderId;
        @SerializedName("userId")
        Long userId;
        @SerializedName("type")
        Long type;
    }

    private static Service service() {
        return ServiceFactory.create(Service.class);
    }

    public static Call<LocateResult> accurate(long driverId, int type) {
        LocateRequest request = new LocateRequest();
        request.driverId = driverId;
        request.type = (long) type;
        return service().accurate(request);
    }

    /**
     * The locates left to the user whose id is given (the shipper of the order shown).
     */
    public static Call<LocateTimesResult> locateTimes(long userId) {
        LocateRequest request = new LocateRequest();
        request.userId = userId;
        return service().locateTimes(request);
    }

    public static Call<BaseResponse> renewLocate(long orderId) {
        LocateRequest request = new LocateRequest();
        request.orderId = orderId;
        return service().renewLocate(request);
    }

    public static Call<BaseResponse> inviteLocate(long driverId) {
        LocateRequest request = new LocateRequest();
        request.driverId = driverId;
        return service().inviteLocate(request);
    }
}
