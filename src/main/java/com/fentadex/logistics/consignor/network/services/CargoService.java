/*
 * Retrofit interface for cargo detail and cargo status lookups; each method POSTs its request
 * object as the body to a fixed path and returns an unstarted Call for the caller to execute or
 * enqueue.
 */
package com.fentadex.logistics.consignor.network.services;

import com.fentadex.logistics.consignor.network.request.CargoDetailRequest;
import com.fentadex.logistics.consignor.network.response.CargoDetailResponse;
import com.fentadex.logistics.consignor.network.response.CargoStatusResponse;

import cargo.CargoStatusRequest;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CargoService {

    @POST("/logistics/cargo/cargoDetail")
    Call<CargoDetailResponse> requestCargoDetail(@Body CargoDetailRequest request);

    @POST("/logistics/cargo/checkcargo")
    Call<CargoStatusResponse> requestCargoStatus(@Body CargoStatusRequest request);
}
