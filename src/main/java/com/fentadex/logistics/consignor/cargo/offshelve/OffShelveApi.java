package com.fentadex.logistics.consignor.cargo.offshelve;

import java.util.List;

import cargodata.CargoItem;
import cargodata.CargoListRequest;
import response.DataResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 已下架货源的分页列表。
 */
public interface OffShelveApi {

    @POST("/ymm-cargo-app/cargo/offShelveCargoList")
    Call<DataResponse<List<CargoItem>>> getCargoList(@Body CargoListRequest request);
}
