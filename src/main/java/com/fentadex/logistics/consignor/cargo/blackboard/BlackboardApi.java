package com.fentadex.logistics.consignor.cargo.blackboard;

import request.NearbyCompanyRequest;
import request.PageRequest;
import request.RefreshRequest;
import response.DeleteResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the cargo board: the user's own cargo and the actions on one cargo.
 */
public interface BlackboardApi {

    @POST("/ymm-cargo-app/cargo/myCargoList")
    Call<BlackboardPage> getMyCargoList(@Body PageRequest request);

    @POST("/ymm-cargo-app/cargo/nearbyCompany")
    Call<NearbyCompanyResult> getNearbyCompany(@Body NearbyCompanyRequest request);

    @POST("/ymm-cargo-app/cargo/refresh")
    Call<RefreshResult> refreshCargo(@Body RefreshRequest request);

    @POST("/ymm-cargo-app/cargo/delete")
    Call<DeleteResponse> deleteCargo(@Body BlackboardRequests.DeleteGoodsRequest request);

    @POST("/ymm-cargo-app/cargo/assignByTelephone")
    Call<AssignResult> assignByTelephone(@Body BlackboardRequests.AssignByTelephoneRequest request);

    @POST("/ymm-cargo-app/cargo/assignDriver")
    Call<AssignResult> assignDriver(@Body BlackboardRequests.AssignDriverRequest request);
}
