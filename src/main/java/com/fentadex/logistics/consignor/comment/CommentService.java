package com.fentadex.logistics.consignor.comment;

import com.fentadex.commonbusiness.comment.CommentEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends the shipper's rating of the driver of an order.
 */
public class CommentService {

    interface Api {
        @POST("/ymm-comment-app/comment/evaluate")
        Call<EvaluateResult> evaluate(@Body EvaluateRequest request);
    }

    static class EvaluateRequest {
        @SerializedName("orderId")
        long orderId;
        @SerializedName("score")
        int score;
        @SerializedName("content")
        String content;
        @SerializedName("items")
        List<CommentEntry> items;
    }

    public static Call<EvaluateResult> evaluate(String comment, int score, long orderId, List<CommentEntry> itemList) {
        EvaluateRequest request = new EvaluateRequest();
        request.orderId = orderId;
        request.score = score;
        request.content = comment;
        request.items = itemList;
        return ServiceFactory.create(Api.class).evaluate(request);
    }
}
