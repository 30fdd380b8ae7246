package api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import truckfield.TruckFieldRequest;
import truckfield.TruckFieldResponse;

/**
 * Drivers of the truck field: one page of drivers on a route, filtered by truck type and length.
 */
public interface TruckFieldApi {

    @POST("/ymm-info-app/truckField/queryDrivers")
    Call<TruckFieldResponse> queryDrivers(@Body TruckFieldRequest request);
}
