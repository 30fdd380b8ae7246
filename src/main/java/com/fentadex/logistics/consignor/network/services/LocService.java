/*
 * Retrofit interface with one POST endpoint that sends an AskSingleUnregisterUserRequest as the
 * body and returns an unstarted Call of the matching response.
 */
package com.fentadex.logistics.consignor.network.services;

import com.fentadex.logistics.consignor.network.request.AskSingleUnregisterUserRequest;
import com.fentadex.logistics.consignor.network.response.AskSingleUnregisterUserResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LocService {

    @POST("/logistics/pos/asksingleunregisteruser")
    Call<AskSingleUnregisterUserResponse> askSingleUnregisterUser(@Body AskSingleUnregisterUserRequest request);

}
