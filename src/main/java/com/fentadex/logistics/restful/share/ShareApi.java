package com.fentadex.logistics.restful.share;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import share.ShareInfo;

/**
 * 分享的服务端接口：某个场景可分享的内容和渠道，以及分享结果的记录。
 */
public interface ShareApi {

    @POST("/ymm-common-app/share/shareInfo")
    Call<ShareResult> shareInfo(@Body ShareRequest request);

    @POST("/ymm-common-app/share/record")
    Call<BaseResponse> record(@Body ShareRecorder.RecordRequest request);

    static ShareApi getInstance() {
        return ServiceFactory.create(ShareApi.class);
    }

    class ShareRequest {
        @SerializedName("type")
        private final int type;

        public ShareRequest(int type) {
            this.type = type;
        }
    }

    class ShareResult extends BaseResponse {
        @SerializedName("list")
        private List<ShareInfo> shareInfoList;

        /**
         * Never null; empty when the server sent none.
         */
        public List<ShareInfo> getShareInfoList() {
            return shareInfoList == null ? new ArrayList<ShareInfo>() : shareInfoList;
        }
    }
}
