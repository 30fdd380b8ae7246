package com.fentadex.logistics.consignor.usercenter.comment;

import android.content.Context;

import com.fentadex.logistics.consignor.driverprofile.CommentInfo;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Loads the ratings a user has received, and the count of his orders still waiting for his own
 * rating, for an attached view. Replies that arrive after detachView are dropped.
 */
public class CargoCommentPresenter {

    interface Api {
        @POST("/ymm-comment-app/comment/getCommentInfo")
        Call<CommentInfo> getCommentInfo(@Body UserRequest request);

        @POST("/ymm-comment-app/comment/showComment")
        Call<ShowCommentResp> getCommentCount(@Body UserRequest request);
    }

    static class UserRequest {
        @SerializedName("userId")
        long userId;

        UserRequest(long userId) {
            this.userId = userId;
        }
    }

    private final Context context;
    private CommentContract.CommentView view;

    public CargoCommentPresenter(Context context) {
        this.context = context;
    }

    public void attachView(CommentContract.CommentView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadComments(long userId) {
        ServiceFactory.create(Api.class).getCommentInfo(new UserRequest(userId))
                .enqueue(new ResponseCallback<CommentInfo>(context) {
                    @Override
                    protected void onSuccessResponse(CommentInfo response) {
                        if (view != null) {
                            view.onCommentLoaded(response);
                        }
                    }
                });
    }

    public void loadCommentCount(long userId) {
        ServiceFactory.create(Api.class).getCommentCount(new UserRequest(userId))
                .enqueue(new ResponseCallback<ShowCommentResp>(context) {
                    @Override
                    protected void onSuccessResponse(ShowCommentResp response) {
                        if (view != null && response != null) {
                            view.onCommentCountLoaded(response.showComment, response.commentCount);
                        }
                    }
                });
    }
}
