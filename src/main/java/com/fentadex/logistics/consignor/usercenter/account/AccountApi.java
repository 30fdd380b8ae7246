package com.fentadex.logistics.consignor.usercenter.account;

import com.fentadex.commonbusiness.usercenter.accountlist.AccountListRequest;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountPageResult;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.PermAlertResp;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawDetail;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawDetailRequest;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawRequest;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawResult;

import request.EmptyRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the user's balance: the account history, withdrawing and its progress.
 */
public interface AccountApi {

    @POST("/ymm-userCenter-app/account/getAccountList")
    Call<AccountPageResult> getAccountList(@Body AccountListRequest request);

    @POST("/ymm-userCenter-app/account/withdraw")
    Call<WithdrawResult> withdraw(@Body WithdrawRequest request);

    @POST("/ymm-userCenter-app/account/getWithdrawPermission")
    Call<PermAlertResp> getWithdrawPermission(@Body EmptyRequest request);

    @POST("/ymm-userCenter-app/account/getWithdrawDetail")
    Call<WithdrawDetail> getWithdrawDetail(@Body WithdrawDetailRequest request);
}
