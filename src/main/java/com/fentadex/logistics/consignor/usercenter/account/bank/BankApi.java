package com.fentadex.logistics.consignor.usercenter.account.bank;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Binds the bank card that withdrawals go to.
 */
interface BankApi {

    @POST("/ymm-userCenter-app/account/bindCard")
    Call<BindCardResponse> bindCard(@Body BindCardRequest request);
}
