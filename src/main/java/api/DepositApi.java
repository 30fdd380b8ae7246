package api;

import network.ServiceFactory;
import response.DepositStatusResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.HashMap;

/**
 * The shipper's deposit.
 */
public class DepositApi {

    interface Service {
        @POST("/logistics/user/depositstatus")
        Call<DepositStatusResponse> queryStatus(@Body HashMap body);
    }

    /**
     * Status of the current user's deposit; the session header names the user.
     */
    public static Call<DepositStatusResponse> queryStatus() {
        return ServiceFactory.create(Service.class).queryStatus(new HashMap());
    }
}
