package com.fentadex.logistics.lib_payment.model;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;

import api.PayApi;
import paykit.DataCallback;
import response.PayChannelResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the pay channels the server offers for an order.
 */
public class PayChannelRepository {

    private final Context context;

    public PayChannelRepository(Context context) {
        this.context = context;
    }

    public void load(OrderInfo orderInfo, final DataCallback<PayChannelResponse> callback) {
        PayApi.getPayChannels(orderInfo).enqueue(new Callback<PayChannelResponse>() {
            @Override
            public void onResponse(Call<PayChannelResponse> call, Response<PayChannelResponse> response) {
                PayChannelResponse body = response.body();
                if (!response.isSuccessful()) {
                    callback.onError(new HttpStatusCodeException(response.code()));
                } else if (body != null && !body.isSuccess()) {
                    callback.onError(new ResultCodeException(body.getResult(), body.getErrorMsg()));
                } else {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<PayChannelResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
