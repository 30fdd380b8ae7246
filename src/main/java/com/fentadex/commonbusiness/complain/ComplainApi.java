package com.fentadex.commonbusiness.complain;

import com.fentadex.commonbusiness.complain.ComplainRequests.ComplainChoiceRequest;
import com.fentadex.commonbusiness.complain.ComplainRequests.SubmitComplRequest;
import com.fentadex.commonbusiness.complain.ComplainRequests.TelephoneRequest;

import model.BaseResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the complaint screens.
 */
public interface ComplainApi {

    /**
     * 投诉原因列表
     */
    @POST("/ymm-complain-app/complain/getComplainChoices")
    Call<ComplainChoicesResponse> getComplainChoices(@Body ComplainChoiceRequest request);

    /**
     * 提交投诉
     */
    @POST("/ymm-complain-app/complain/submitComplain")
    Call<BaseResponse> submitComplain(@Body SubmitComplRequest request);

    /**
     * 按手机号查询货主
     */
    @POST("/ymm-complain-app/complain/getShipperInfo")
    Call<ShipperInfoResponse> getShipperInfo(@Body TelephoneRequest request);

    /**
     * 按手机号查询司机
     */
    @POST("/ymm-complain-app/complain/getDriverInfo")
    Call<DriverInfoResponse> getDriverInfo(@Body TelephoneRequest request);
}
