package com.fentadex.logistics.lib_payment.model;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import api.PayApi;
import paykit.DataCallback;
import response.PayChannelResponse;
import retrofit2.Call;

/**
 * Loads the pay channels the server offers for an order.
 */
public class PayChannelRepository {

    private final Context context;

    public PayChannelRepository(Context context) {
        this.context = context;
    }

    public void load(OrderInfo orderInfo, final DataCallback<PayChannelResponse> callback) {
        PayApi.getPayChannels(orderInfo).enqueue(new ResponseCallback<PayChannelResponse>(context) {
            @Override
            protected void onSuccessResponse(PayChannelResponse body) {
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(Call<PayChannelResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
