/*
 * Retrofit interface that POSTs a RegisterDeviceRequest body to the notification-push device
 * registration path and returns an unstarted Call for the caller to run.
 */
package com.fentadex.logistics.consignor.network.services;

import com.fentadex.logistics.consignor.network.request.RegisterDeviceRequest;
import com.fentadex.logistics.consignor.network.response.RegisterDeviceResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegisterDeviceService {

    @POST("/ymm-notificationPush-web/notificationPush/registerDevice")
    Call<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request);
}
