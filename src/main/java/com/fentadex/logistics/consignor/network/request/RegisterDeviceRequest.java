/*
 * Builds the JSON body for device registration. DeviceInfo gathers the user id, push token and
 * push SDK code, either through create(userId) or through the (token, sdk) constructor.
 * RegisterDeviceRequest(info) then copies those values into public fields that serialize under the
 * same keys.
 */
package com.fentadex.logistics.consignor.network.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.model.PushHelper;
import com.lorvonix.lib.util.DeviceUtil;

import push.PushSdk;

public class RegisterDeviceRequest {
    public RegisterDeviceRequest() {

    }

    /**
     * Field initializers run before this body, so the copied values replace the defaults. With
     * null info, userId stays 0, pushToken stays null and sdkType stays 0. platformType,
     * appVersion, appType, brandType and osVersion are not copied, but they start from the same
     * initializers in both classes.
     */
    public RegisterDeviceRequest(DeviceInfo info) {
        if (info != null) {
            userId = info.userId;
            pushToken = info.pushToken;
            deviceToken = info.deviceToken;
            selfOsVersion = info.selfOsVersion;
            appInstallChannel = info.appInstallChannel;
            sdkType = info.sdkType;
        }
    }

    public static class DeviceInfo {
        /**
         * Evaluated for every new instance, calling DeviceUtil.getDeviceToken with the application
         * context each time.
         */
        @SerializedName("deviceToken") private String deviceToken = DeviceUtil.getDeviceToken(LogisticsConsignorApplication.getContext());
        @SerializedName("platformType") private final int platformType = 1;
        @SerializedName("appVersion") private int appVersion = 328;
        @SerializedName("appType") private final int appType = 2;
        @SerializedName("appInstallChannel") private String appInstallChannel = "pp";
        @SerializedName("brandType") private String brandType = Build.BRAND;
        @SerializedName("osVersion") private String osVersion = Build.VERSION.RELEASE;
        @SerializedName("selfOsVersion") private String selfOsVersion = "";
        @SerializedName("userId") private long userId;//司机ID或者货主ID
        @SerializedName("pushToken") private String pushToken;
        @SerializedName("sdkType") private int sdkType;

        public DeviceInfo() {

        }

        public int getPushSdkType() {
            return sdkType;
        }

        public String getPushToken() {
            return pushToken;
        }

        /**
         * Takes userId from UserSession at construction, and sdk must be non-null because its code
         * is read at once.
         */
        public DeviceInfo(String token, PushSdk sdk) {
            userId = UserSession.getUserId();
            pushToken = token;
            sdkType = sdk.getCode();
        }

        /**
         * Reads the push SDK type and token from PushHelper at call time, so later changes there
         * are not reflected in the returned info.
         */
        public static DeviceInfo create(long userId) {
            DeviceInfo info = new DeviceInfo();
            info.userId = userId;
            info.sdkType = PushHelper.getSdkType();
            info.pushToken = PushHelper.getPushToken();
            return info;
        }
    }

    @SerializedName("deviceToken") public String deviceToken = DeviceUtil.getDeviceToken(LogisticsConsignorApplication.getContext());
    @SerializedName("platformType") public final int platformType = 1;
    @SerializedName("appVersion") public int appVersion = 328;
    @SerializedName("appType") public final int appType = 2;
    @SerializedName("appInstallChannel") public String appInstallChannel = "pp";
    @SerializedName("brandType") public String brandType = Build.BRAND;
    @SerializedName("osVersion") public String osVersion = Build.VERSION.RELEASE;
    @SerializedName("selfOsVersion") public String selfOsVersion = "";
    @SerializedName("userId") public long userId;//司机ID或者货主ID
    @SerializedName("pushToken") public String pushToken;
    @SerializedName("sdkType") public int sdkType;
}
