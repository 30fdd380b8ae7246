package com.fentadex.logistics.consignor.driverprofile;

import com.google.gson.annotations.SerializedName;

import model.TruckSpaceInfo;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 司机简介用到的接口：司机信息、评价、常跑路线、取消关注、修改备注名
 */
public class DriverService {

    interface Api {

        @POST("/ymm-info-app/driver/info")
        Call<DriverDetail> driverInfo(@Body DriverRequest request);

        @POST("/ymm-info-app/driver/commentInfo")
        Call<CommentInfo> commentInfo(@Body DriverRequest request);

        @POST("/ymm-info-app/driver/routineLines")
        Call<RoutineLineResult> routineLines(@Body DriverRequest request);

        @POST("/ymm-info-app/driver/unfollow")
        Call<TruckSpaceInfo> unfollow(@Body DriverRequest request);

        @POST("/ymm-info-app/driver/updateName")
        Call<TruckSpaceInfo> updateName(@Body UpdateNameRequest request);
    }

    private static Api api() {
        return ServiceFactory.create(Api.class);
    }

    public static Call<DriverDetail> driverInfo(long driverId) {
        return api().driverInfo(new DriverRequest(driverId));
    }

    public static Call<CommentInfo> commentInfo(long driverId) {
        return api().commentInfo(new DriverRequest(driverId));
    }

    public static Call<RoutineLineResult> routineLines(long driverId) {
        return api().routineLines(new DriverRequest(driverId));
    }

    public static Call<TruckSpaceInfo> unfollow(long driverId) {
        return api().unfollow(new DriverRequest(driverId));
    }

    public static Call<TruckSpaceInfo> updateName(long driverId, String name) {
        return api().updateName(new UpdateNameRequest(driverId, name));
    }

    static class DriverRequest {
        @SerializedName("driverId")
        long driverId;

        DriverRequest(long driverId) {
            this.driverId = driverId;
        }
    }

    static class UpdateNameRequest {
        @SerializedName("driverId")
        long driverId;
        @SerializedName("name")
        String name;

        UpdateNameRequest(long driverId, String name) {
            this.driverId = driverId;
            this.name = name;
        }
    }
}
