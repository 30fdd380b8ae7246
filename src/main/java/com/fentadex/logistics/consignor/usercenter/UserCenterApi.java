package com.fentadex.logistics.consignor.usercenter;

import network.ServiceFactory;
import request.ProfileRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the user center tab. The service is made once and kept until reset, which the
 * tab calls before it opens the settings, where the server may be switched.
 */
public class UserCenterApi {

    public interface Service {
        @POST("/ymm-userCenter-app/account/getUserCenterInfo")
        Call<UserCenterInfo> getProfile(@Body ProfileRequest request);
    }

    private static Service service;

    public static synchronized Service service() {
        if (service == null) {
            service = ServiceFactory.create(Service.class);
        }
        return service;
    }

    public static synchronized void reset() {
        service = null;
    }
}
