package com.fentadex.logistics.consignor.cargo.offshelve;

import java.util.Map;

import cargodata.CargoDetail;
import response.DataResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 一条货源的详情；参数 id 为货源 id。供 request.ApiRequest 调用，只有一个方法。
 */
public interface CargoDetailApi {

    @POST("/ymm-cargo-app/cargo/cargoDetail")
    Call<DataResponse<CargoDetail>> getCargoDetail(@Body Map<String, Object> params);
}
