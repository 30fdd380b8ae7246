package com.fentadex.commonbusiness.usercenter;

import network.ServiceFactory;
import request.EmptyRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Loads the user's account (balance and bank card) from the server.
 */
public class AccountService {

    interface Api {
        @POST("/ymm-account-app/account/getAccountInfo")
        Call<AccountInfoResponse> getAccountInfo(@Body EmptyRequest request);
    }

    private static final AccountService instance = new AccountService();

    public static AccountService getInstance() {
        return instance;
    }

    public void loadAccountInfo(Callback<AccountInfoResponse> callback) {
        ServiceFactory.create(Api.class).getAccountInfo(new EmptyRequest()).enqueue(callback);
    }
}
