package com.fentadex.logistics.consignor.uis.frequentgoods;

import android.content.Context;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.fentadex.logistics.consignor.model.UserSession;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.NetworkCallback;

import java.util.List;

import model.BaseResponse;
import network.ScreenResults;
import network.ServiceFactory;
import request.EmptyRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's frequent goods: the templates of the cargo the user published, as the server keeps
 * them. load() fetches them, stores them in the local FREQUENT_GOODS table (which the screen's
 * loader and the place picker's history read) and hands them to the callback; delete() removes one
 * on the server and locally. Replies that arrive between inactivate and activate are handed over
 * on activate.
 */
public class FrequentGoodsManager extends ScreenResults {

    interface FrequentGoodsApi {
        @POST("/ymm-cargo-app/cargo/frequentCargoList")
        Call<FrequentGoodsResult> list(@Body EmptyRequest request);

        @POST("/ymm-cargo-app/cargo/deleteFrequentCargo")
        Call<BaseResponse> delete(@Body DeleteRequest request);
    }

    public static class FrequentGoodsResult extends BaseResponse {
        @SerializedName("list")
        private List<FrequentGoods> list;

        public List<FrequentGoods> getList() {
            return list;
        }
    }

    static class DeleteRequest {
        @SerializedName("publishId")
        final String publishId;

        DeleteRequest(String publishId) {
            this.publishId = publishId;
        }
    }

    public void load(final NetworkCallback<FrequentGoodsResult> callback) {
        ServiceFactory.create(FrequentGoodsApi.class).list(new EmptyRequest()).enqueue(new Callback<FrequentGoodsResult>() {
            @Override
            public void onResponse(final Call<FrequentGoodsResult> call, final Response<FrequentGoodsResult> response) {
                FrequentGoodsResult result = response.body();
                if (result != null && result.isSuccess() && result.getList() != null) {
                    store(result.getList());
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, response);
                    }
                });
            }

            @Override
            public void onFailure(final Call<FrequentGoodsResult> call, final Throwable t) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, t);
                    }
                });
            }
        });
    }

    /**
     * Removes the template locally at once and asks the server to forget it.
     */
    public void delete(FrequentGoods goods) {
        context().getContentResolver().delete(FrequentGoods.CONTENT_URI,
                FrequentGoods.COLUMN_PUBLISH_ID + "=?", new String[]{goods.publishId});
        ServiceFactory.create(FrequentGoodsApi.class).delete(new DeleteRequest(goods.publishId)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The server's list replaces the user's rows.
     */
    private void store(List<FrequentGoods> list) {
        long userId = UserSession.getUserId();
        context().getContentResolver().delete(FrequentGoods.CONTENT_URI,
                FrequentGoods.COLUMN_OWNER_ID + "=?", new String[]{String.valueOf(userId)});
        for (FrequentGoods goods : list) {
            context().getContentResolver().insert(FrequentGoods.CONTENT_URI, goods.getContentValues());
        }
    }

    private static Context context() {
        return LogisticsConsignorApplication.getInstance();
    }
}
