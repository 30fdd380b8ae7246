package com.fentadex.commonbusiness.defense;

import model.BaseResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the verification dialogs.
 */
public interface VerificationApi {

    /**
     * 获取图形验证码
     */
    @POST("/ymm-defense-app/verification/getCaptcha")
    Call<CaptchaResponse> getCaptcha(@Body BusinessRequest request);

    /**
     * 发送短信验证码
     */
    @POST("/ymm-defense-app/verification/sendSms")
    Call<BaseResponse> sendSms(@Body BusinessRequest request);

    /**
     * 提交验证内容
     */
    @POST("/ymm-defense-app/verification/verify")
    Call<BaseResponse> verify(@Body VerifyRequest request);

    /**
     * 提交验证内容（旧接口）
     */
    @POST("/ymm-defense-app/verification/verifyLegacy")
    Call<BaseResponse> verifyLegacy(@Body VerifyRequest request);
}
