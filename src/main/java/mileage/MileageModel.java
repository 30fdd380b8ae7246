package mileage;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Looks up the driving distance between two places on the server.
 */
public class MileageModel {

    interface Api {
        @POST("/ymm-info-app/common/mileage")
        Call<MileageResponse> queryMileage(@Body MileageRequest request);
    }

    public Call<MileageResponse> queryMileage(MileageRequest request) {
        return ServiceFactory.create(Api.class).queryMileage(request);
    }
}
