package com.fentadex.logistics.consignor.driverchoose;

import com.google.gson.annotations.SerializedName;

import model.TruckSpaceInfo;
import network.ServiceFactory;
import response.DataResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 选择司机用到的接口：联系过的司机、给司机报价、按手机号搜索司机
 */
public class DriverApi {

    public interface Service {

        @POST("/ymm-cargo-app/cargo/contactedDrivers")
        Call<DataResponse<DriverEntity>> getContactedDrivers(@Body DriverRequest request);

        @POST("/ymm-cargo-app/cargo/offerPrice")
        Call<TruckSpaceInfo> offerPrice(@Body OfferPriceRequest request);

        @POST("/ymm-cargo-app/cargo/searchDriver")
        Call<DriverEntity> searchDriver(@Body SearchRequest request);
    }

    public static Service getService() {
        return ServiceFactory.create(Service.class);
    }

    public static Call<TruckSpaceInfo> offerPrice(long messageId, double price, long driverId, boolean isCallPhone) {
        return getService().offerPrice(new OfferPriceRequest(messageId, price, driverId, isCallPhone));
    }

    public static Call<DriverEntity> searchDriver(String telephone, long messageId) {
        return getService().searchDriver(new SearchRequest(telephone, messageId));
    }

    public static class DriverRequest {
        @SerializedName("messageId")
        private long messageId;

        public DriverRequest(long messageId) {
            this.messageId = messageId;
        }
    }

    public static class OfferPriceRequest {
        @SerializedName("messageId")
        private long messageId;
        @SerializedName("price")
        private double price;
        @SerializedName("driverId")
        private long driverId;
        @SerializedName("isCallPhone")
        private boolean isCallPhone;

        public OfferPriceRequest(long messageId, double price, long driverId, boolean isCallPhone) {
            this.messageId = messageId;
            this.price = price;
            this.driverId = driverId;
            this.isCallPhone = isCallPhone;
        }
    }

    public static class SearchRequest {
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("messageId")
        private long messageId;

        public SearchRequest(String telephone, long messageId) {
            this.telephone = telephone;
            this.messageId = messageId;
        }
    }
}
