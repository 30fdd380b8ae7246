package smslocate;

import com.google.gson.annotations.SerializedName;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Precise locating of a driver by SMS, and the count of such locates the user has left.
 */
public class SmsService {

    interface Api {
        @POST("/logistics/pos/smsLocateCount")
        Call<SmsLocateCount> locateCount(@Body Request request);

        @POST("/logistics/pos/smsLocateAccurate")
        Call<SmsLocation> locateAccurate(@Body Request request);
    }

    static class Request {
        @SerializedName("userId")
        Long userId;
        @SerializedName("driverId")
        Long driverId;
    }

    public static Call<SmsLocateCount> locateCount(long userId) {
        Request request = new Request();
        request.userId = userId;
        return ServiceFactory.create(Api.class).locateCount(request);
    }

    public static Call<SmsLocation> locateAccurate(long driverId) {
        Request request = new Request();
        request.driverId = driverId;
        return ServiceFactory.create(Api.class).locateAccurate(request);
    }
}
