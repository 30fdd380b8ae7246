package cargoapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The count of cargo around a route's start city.
 */
public interface NearbyCargoApi {

    @POST("/logistics/cargo/nearbycount")
    Call<NearbyCountResponse> getNearbyCount(@Body NearbyCountRequest request);
}
