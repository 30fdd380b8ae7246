package com.fentadex.logistics.consignor.cargo.blackboard;

import com.google.gson.annotations.SerializedName;

/**
 * Request bodies of BlackboardApi that act on one cargo.
 */
public class BlackboardRequests {

    public static class DeleteGoodsRequest {
        @SerializedName("id")
        public long id;
        @SerializedName("type")
        public int type;
        @SerializedName("updateTime")
        public long updateTime;

        public DeleteGoodsRequest(long id, int type, long updateTime) {
            this.id = id;
            this.type = type;
            this.updateTime = updateTime;
        }
    }

    public static class AssignByTelephoneRequest {
        @SerializedName("telephone")
        public String telephone;
        @SerializedName("cargoId")
        public long cargoId;

        public AssignByTelephoneRequest(String telephone, long cargoId) {
            this.telephone = telephone;
            this.cargoId = cargoId;
        }
    }

    public static class AssignDriverRequest {
        @SerializedName("driverId")
        public long driverId;
        @SerializedName("cargoId")
        public long cargoId;
        @SerializedName("price")
        public double price;

        public AssignDriverRequest(long driverId, long cargoId, double price) {
            this.driverId = driverId;
            this.cargoId = cargoId;
            this.price = price;
        }
    }
}
