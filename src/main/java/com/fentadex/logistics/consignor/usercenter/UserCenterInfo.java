package com.fentadex.logistics.consignor.usercenter;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of UserCenterApi.getProfile: the account figures shown at the top of the user center.
 */
public class UserCenterInfo extends BaseResponse {

    @SerializedName("account")
    public UserAccountInfo account;

    public static class UserAccountInfo implements UserInfoHeader.UserSummary {
        /** balance in fen */
        @SerializedName("balance")
        public int balance;

        @SerializedName("points")
        public int points;

        @SerializedName("transportingCount")
        public int transportingCount;

        /** the line under the user's name, e.g. his company */
        @SerializedName("info")
        public String info;

        @Override
        public CharSequence getInfoText() {
            return info;
        }

        @Override
        public int getBalanceFen() {
            return balance;
        }

        @Override
        public int getPoints() {
            return points;
        }
    }
}
