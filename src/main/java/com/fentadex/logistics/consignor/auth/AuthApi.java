package com.fentadex.logistics.consignor.auth;

import com.fentadex.commonbusiness.auth.AuthResult;
import com.fentadex.logistics.consignor.network.Constants;

import request.EmptyRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 货主认证接口
 */
public interface AuthApi {

    /**
     * 提交实名和身份证号
     */
    @POST("/ymm-info-app/authenticate/identityAuthenticate")
    Call<IdentityAuthResponse> authenticate(@Body IdentityAuthRequest request);

    /**
     * 货主认证结果
     */
    @POST(Constants.APIS.AUTHENTICATE_RESULT)
    Call<AuthResult> getAuthResult(@Body EmptyRequest request);
}
