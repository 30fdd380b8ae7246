package com.fentadex.logistics.restful.share;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the server how a share went: the scene, the channel (or the error code on failure), the
 * outcome and the shared object's id.
 */
public class ShareRecorder {

    public static void record(int type, int channel, boolean success, long targetId) {
        ShareApi.getInstance().record(new RecordRequest(type, channel, success ? 1 : 0, targetId))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
    }

    static class RecordRequest {
        @SerializedName("type")
        final int type;
        @SerializedName("channel")
        final int channel;
        @SerializedName("status")
        final int status;
        @SerializedName("targetId")
        final long targetId;

        RecordRequest(int type, int channel, int status, long targetId) {
            this.type = type;
            this.channel = channel;
            this.status = status;
            this.targetId = targetId;
        }
    }
}
